package unnamed;

// Stand-in for data transport's work initializer: the event store whose transport contexts it reads and the
// scheduler (config) it hands each context to.

public final class EventUploader {
    public final Store store;
    public final EncoderConfig config;

    public EventUploader(Store store, EncoderConfig config) {
        this.store = store;
        this.config = config;
    }
}
