package unnamed;

// Stand-in for Play services' OnFailureListener: told the exception of a task that failed.
public interface FailureListener {
    void onFailure(Exception exception);
}
