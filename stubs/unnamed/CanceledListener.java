package unnamed;

// Stand-in for Play services' OnCanceledListener: told when a task was cancelled.
public interface CanceledListener {
    void onCanceled();
}
