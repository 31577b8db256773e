package unnamed;

// Stand-in for Play services' continueWithTask listener: once the source task has ended, runs the
// continuation on the executor and completes the result task the way the continuation's task ends
// (or fails it when the continuation throws or gives no task).

import java.util.concurrent.Executor;

public final class ContinueWithTaskListener extends Task.Entry {
    public final TaskContinuation continuation;
    public final Task resultTask;

    public ContinueWithTaskListener(Executor executor, TaskContinuation continuation, Task resultTask) {
        super(executor);
        this.continuation = continuation;
        this.resultTask = resultTask;
    }

    @Override
    public void onEnd(Task task) {
        Task next;
        try {
            next = continuation.then(task);
        } catch (Task.ExecutionFailure e) {
            resultTask.trySetException((Exception) e.getCause());
            return;
        } catch (Exception e) {
            resultTask.trySetException(e);
            return;
        }
        if (next == null) {
            resultTask.trySetException(new NullPointerException("the continuation gave no task"));
            return;
        }
        Executor direct = Runnable::run;
        next.addOnSuccessListener(direct, resultTask::trySetResult);
        next.addOnFailureListener(direct, resultTask::trySetException);
        next.addOnCanceledListener(direct, resultTask::tryCancel);
    }
}
