package unnamed;

// Stand-in for kotlinx's lock-free list node, the base of a job's handlers and of their list
// (ChildList). Nodes form a ring through next and prev. A node is removed when its next holds a
// NodeRef to its successor instead of the successor itself (set by a compareAndSet through
// listUpdater); unlink() on the successor then takes the removed nodes out of the ring. Adding and
// unlinking are serialized on LOCK; marking a node removed is not.

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class JobNode {
    public static final AtomicReferenceFieldUpdater<JobNode, Object> listUpdater =
            AtomicReferenceFieldUpdater.newUpdater(JobNode.class, Object.class, "next");
    /** The NodeRef made for this node when its predecessor was removed, cached for reuse. */
    public static final AtomicReferenceFieldUpdater<JobNode, Object> nodeRefUpdater =
            AtomicReferenceFieldUpdater.newUpdater(JobNode.class, Object.class, "removedRef");
    static final Object LOCK = new Object();

    volatile Object next = this;
    volatile JobNode prev = this;
    volatile Object removedRef;

    /** The successor, or a NodeRef to it when this node is removed; this node itself when in no list. */
    public final Object nextNode() {
        return next;
    }

    public final boolean isRemoved() {
        return next instanceof NodeRef;
    }

    /** Links this node to its nearest predecessor that is not removed, dropping the removed ones between. */
    public final void unlink() {
        synchronized (LOCK) {
            while (true) {
                JobNode p = prev;
                // The list's head is never removed, so this walk ends.
                while (p != this && p.isRemoved()) {
                    p = p.prev;
                }
                Object pNext = p.next;
                if (pNext instanceof NodeRef) continue;
                if (pNext == this || p == this) return;
                if (listUpdater.compareAndSet(p, pNext, this)) {
                    prev = p;
                    return;
                }
            }
        }
    }
}
