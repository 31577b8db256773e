package unnamed;

// Stand-in for androidx's CallbackToFutureAdapter.Completer: the owner of the future it hands out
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
}
