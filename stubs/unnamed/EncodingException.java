package unnamed;

// Stand-in for Firebase encoders' EncodingException: an object or field that cannot be encoded.

public class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
