/*
 * Sets a Waiter's owner and next fields through field-updater lazySet writes.
 */
package unnamed;

// Stand-in for Guava's AbstractFuture atomic helper: sets a Waiter's thread and link.

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ThreadRegistry {
    public static final AtomicHelper atomicHelper = new AtomicHelper();

    public static final class AtomicHelper {
        private static final AtomicReferenceFieldUpdater<Waiter, Thread> OWNER =
                AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Thread.class, "owner");
        private static final AtomicReferenceFieldUpdater<Waiter, Waiter> NEXT =
                AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Waiter.class, "next");

        public void setThread(Waiter waiter, Thread thread) {
            OWNER.lazySet(waiter, thread);
        }

        public void setNext(Waiter waiter, Waiter next) {
            NEXT.lazySet(waiter, next);
        }
    }
}
