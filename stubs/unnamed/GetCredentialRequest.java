package unnamed;

// Stand-in for the credential manager's GetCredentialRequest: the credential options asked for.

import java.util.List;

public final class GetCredentialRequest {
    public GetCredentialRequest(List<GetGoogleIdOption> options) {
        if (options == null || options.isEmpty()) {
            throw new IllegalArgumentException("no credential option given");
        }
    }
}
