package unnamed;

// Stand-in for kotlinx's EventLoop: a dispatcher that queues blocks for one thread, which runs
// them through processNextEvent().

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class ThreadContext extends CoroutineDispatcher {
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();

    @Override
    public final void dispatch(Runnable block) {
        queue.add(block);
        wake();
    }

    /** Runs the oldest queued block; false when none was queued. */
    public final boolean processNextEvent() {
        Runnable block = queue.poll();
        if (block == null) return false;
        block.run();
        return true;
    }

    /** Lets the loop's thread know that a block was queued. */
    protected abstract void wake();
}
