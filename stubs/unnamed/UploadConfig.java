package unnamed;

// Stand-in for the upload backend's settings: the JSON data encoder for request bodies and the read
// timeout in milliseconds.

public final class UploadConfig {
    public final JsonDataEncoder dataEncoder;
    public final int readTimeoutMs;

    public UploadConfig(JsonDataEncoder dataEncoder, int readTimeoutMs) {
        this.dataEncoder = dataEncoder;
        this.readTimeoutMs = readTimeoutMs;
    }
}
