// Stand-in for Firebase's JSON EncodingException: a value the JSON writer has no encoder for.
package unnamed;

public final class mf extends RuntimeException {
    public mf(String message) {
        super(message);
    }
}
