package unnamed;

// Stand-in for the upload backend's HTTP response: status code, redirect location, and how long the server
// asks to wait before the next request.

import java.net.URL;

public final class UploadResult {
    public final int status;
    public final URL redirectUrl;
    public final long nextRequestWaitMillis;

    public UploadResult(int status, URL redirectUrl, long nextRequestWaitMillis) {
        this.status = status;
        this.redirectUrl = redirectUrl;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }
}
