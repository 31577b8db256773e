package unnamed;

// Stand-in for a relay that tells a responder, successfully, that a task has ended.
public final class CompletionRelay {
    public final BridgeResponder callback;

    public CompletionRelay(BridgeResponder callback) {
        this.callback = callback;
    }
}
