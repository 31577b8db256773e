package unnamed;

// Stand-in for Firebase's JSON EncodingException: a value the JSON writer has no encoder for.

public final class JsonEncodingException extends RuntimeException {
    public JsonEncodingException(String message) {
        super(message);
    }
}
