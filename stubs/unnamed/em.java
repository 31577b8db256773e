package unnamed;

// Stand-in for the credential manager's GetCredentialRequest: the credential options asked for.

import java.util.Collections;
import java.util.List;

public final class em {
    public final List<km> options;

    public em(List<km> options) {
        if (options == null || options.isEmpty()) {
            throw new IllegalArgumentException("credentialOptions should not be empty");
        }
        this.options = Collections.unmodifiableList(options);
    }
}
