package unnamed;

// Stand-in for Play services' OnCompleteListener: told when a task ends, however it ends.
public interface CompleteListener {
    void onComplete(Task task);
}
