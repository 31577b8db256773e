package unnamed;

// Stand-in for the upload backend's settings: the JSON data encoder for request bodies (a) and the read
// timeout in milliseconds (g).

public final class UploadConfig {
    public final oz a;
    public final int g;

    public UploadConfig(oz dataEncoder, int readTimeoutMs) {
        this.a = dataEncoder;
        this.g = readTimeoutMs;
    }
}
