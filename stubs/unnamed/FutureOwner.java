package unnamed;

// Stand-in for androidx's CallbackToFutureAdapter.Completer: completes the future it hands out
// (inputFuture, held weakly by that future in turn). callback is the tag describing the work;
// outputFuture completes when the handed-out future is cancelled.
public final class FutureOwner {
    public WeakFutureWrapper inputFuture;
    public Object callback;
    public final FutureDelegate outputFuture = new FutureDelegate(null);

    public FutureOwner(Object callback) {
        this.callback = callback;
        this.inputFuture = new WeakFutureWrapper(this);
    }

    /** Completes the handed-out future with value; false when it was already done. */
    public boolean set(Object value) {
        WeakFutureWrapper future = inputFuture;
        boolean done = future != null && future.future.set(value);
        if (done) {
            release();
        }
        return done;
    }

    public boolean setException(Throwable failure) {
        WeakFutureWrapper future = inputFuture;
        boolean done = future != null && future.future.setException(failure);
        if (done) {
            release();
        }
        return done;
    }

    // Once done, the owner lets go of the future and the tag.
    private void release() {
        inputFuture = null;
        callback = null;
    }
}
