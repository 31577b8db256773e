package unnamed;

// Stand-in for AndroidX activity's ActivityResultRegistry callback record: the callback registered
// under one key.

public final class CallbackEntry {
    public final ResultCallback callback;

    public CallbackEntry(ResultCallback callback) {
        this.callback = callback;
    }
}
