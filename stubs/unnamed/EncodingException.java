// Stand-in for Firebase encoders' EncodingException: an object or field that cannot be encoded.
package unnamed;

public class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
