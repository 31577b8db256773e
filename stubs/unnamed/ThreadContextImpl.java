package unnamed;

// Stand-in for kotlinx's BlockingEventLoop: the event loop of one thread, woken (unparked) when a
// block is queued from another thread.

import java.util.concurrent.locks.LockSupport;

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
