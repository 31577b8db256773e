package unnamed;

// Stand-in for the credential manager's Google ID option: asks for a Google ID token for the
// given web client id.
public final class GetGoogleIdOption {
    public GetGoogleIdOption(String serverClientId) {
        if (serverClientId == null || serverClientId.isEmpty()) {
            throw new IllegalArgumentException("no server client id given");
        }
    }
}
