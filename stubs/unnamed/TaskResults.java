package unnamed;

// Stand-in for Play services' Tasks.forResult: a task that has already succeeded with value.
public final class TaskResults {
    public static Task of(Object value) {
        return Tasks.forResult(value);
    }
}
