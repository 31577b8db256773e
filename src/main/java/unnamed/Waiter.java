/*
 * Waiter list node: the default constructor records the current thread through ThreadRegistry,
 * while NONE is a shared marker with no owner.
 */
package unnamed;

public final class Waiter {
    public static final Waiter NONE = new Waiter(0);

    public volatile Thread owner;
    public volatile Waiter next;

    public Waiter() {
        ThreadRegistry.atomicHelper.setThread(this, Thread.currentThread());
    }

    // Does not register the current thread
    public Waiter(int i) {}
}
