package unnamed;

// Stand-in for Play services' Continuation (continueWithTask form): given the finished task, gives
// the task whose outcome the continued task takes over.
public interface TaskContinuation {
    Task then(Task task) throws Exception;
}
