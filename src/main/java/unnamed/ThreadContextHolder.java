/*
 * Lazily creates one ThreadContext per thread. The first current() call on a thread builds a
 * ThreadContextImpl for that thread and caches it in the ThreadLocal. Later calls on the same
 * thread return that same object.
 */
package unnamed;

public abstract class ThreadContextHolder {
    public static final ThreadLocal store = new ThreadLocal();

    public static ThreadContext current() {
        ThreadLocal threadLocal = store;
        ThreadContext threadContext = (ThreadContext) threadLocal.get();
        if (threadContext == null) {
            threadContext = new ThreadContextImpl(Thread.currentThread());
            threadLocal.set(threadContext);
        }
        return threadContext;
    }
}
