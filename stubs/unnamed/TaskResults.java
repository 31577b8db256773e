package unnamed;

// Stand-in for Play services' Tasks.forResult: a task that has already succeeded with value.
public final class TaskResults {
    public static g21 of(Object value) {
        return tx0.e(value);
    }
}
