package unnamed;

// Stand-in for Play services' TaskCompletionSource: complete ends task with a value (once).
public final class CompletionCallback {
    public final Task task = new Task();

    public boolean complete(Object value) {
        return task.trySetResult(value);
    }
}
