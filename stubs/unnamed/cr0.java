package unnamed;

// Stand-in for Play services' continueWithTask listener: once the source task has ended, runs the
// continuation on the executor and completes the result task the way the continuation's task ends
// (or fails it when the continuation throws or gives no task).

import java.util.concurrent.Executor;

public final class cr0 extends g21.Entry {
    public final TaskContinuation continuation;
    public final g21 resultTask;

    public cr0(Executor executor, TaskContinuation continuation, g21 resultTask) {
        super(executor);
        this.continuation = continuation;
        this.resultTask = resultTask;
    }

    @Override
    public void onEnd(g21 task) {
        g21 next;
        try {
            next = continuation.then(task);
        } catch (g21.ExecutionFailure e) {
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
        next.d(direct, resultTask::trySetResult);
        next.c(direct, resultTask::trySetException);
        next.a(direct, resultTask::tryCancel);
    }
}
