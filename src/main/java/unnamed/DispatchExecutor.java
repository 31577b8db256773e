/*
 * Executor with two modes chosen by constructor. Mode 0 wraps each runnable in an ExecutorRunnable
 * and passes it to the given ExecutorService. Mode 1, from the no-argument constructor, posts
 * runnables to a handler on the main looper. The type of target follows the mode and is cast in
 * execute.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class DispatchExecutor implements Executor {
    public final Object target;
    public final int mode;

    public DispatchExecutor() {
        this.mode = 1;
        this.target = new MainHandler(Looper.getMainLooper(), 3, false);
    }

    public DispatchExecutor(ExecutorService executorService) {
        this.mode = 0;
        this.target = executorService;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                ((Executor)this.target).execute(new ExecutorRunnable(runnable, 0));
                break;
            default:
                ((MainHandler)this.target).post(runnable);
        }
    }
}
