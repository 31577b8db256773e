package unnamed;

// Stand-in for Firebase's JSON EncodingException: a value the JSON writer has no encoder for.

public final class mf extends RuntimeException {
    public mf(String message) {
        super(message);
    }
}
