package unnamed;

import java.util.concurrent.locks.LockSupport;

// Stand-in for kotlinx's BlockingEventLoop: the event loop of one thread, woken (unparked) when a
// block is queued from another thread.
public final class ThreadContextImpl extends ThreadContext {
    public final Thread thread;

    public ThreadContextImpl(Thread thread) {
        this.thread = thread;
    }

    @Override
    protected void wake() {
        if (Thread.currentThread() != thread) {
            LockSupport.unpark(thread);
        }
    }
}
