/*
 * Removes a job node from its owning JobState when detached. detach re-reads the job's state in a
 * loop. If the state is this node alone, it swaps it for CancelledState.INSTANCE. If the state is
 * a node list, it unlinks this node's successor behind a NodeRef marker. Any other state ends the
 * call. The job field must be set first, since getJob fails while it is null.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class JobNodeBase extends JobNode implements Handle, NodeList, Notifier
{
    public JobState job;

    public abstract void onCancelled(final Throwable cause);

    @Override
    public final void detach() {
        final JobState job = this.getJob();
        while (true) {
            final Object state = job.getState();
            if (state instanceof JobNodeBase) {
                if (state != this) {
                    return;
                }
                final AtomicReferenceFieldUpdater stateUpdater = JobState.stateUpdater;
                // A failed compareAndSet retries only while the state still holds this node;
                // otherwise the outer loop re-reads the changed state.
                do {
                    if (!stateUpdater.compareAndSet(job, state, CancelledState.INSTANCE)) {
                        continue;
                    }
                    return;
                } while (stateUpdater.get(job) == state);
            }
            else {
                if (!(state instanceof NodeList)) {
                    return;
                }
                final ChildList list = ((NodeList)state).getList();
                if (list != null) {
                    // Unlink this node by swapping its successor for a removed marker.
                    while (true) {
                        // A NodeRef successor means this node already carries the removed marker,
                        // so there is nothing left to do.
                        final Object nextNode = nextNode();
                        if (nextNode instanceof NodeRef) {
                            return;
                        }
                        if (nextNode == this) {
                            return;
                        }
                        final JobNode node = (JobNode)nextNode;
                        NodeRef ref;
                        // The successor's NodeRef is created once and cached on it with lazySet,
                        // so repeated attempts reuse the same marker.
                        if ((ref = (NodeRef) JobNode.nodeRefUpdater.get(node)) == null) {
                            ref = new NodeRef(node);
                            JobNode.nodeRefUpdater.lazySet(node, ref);
                        }
                        do {
                            // If this node's successor changes, the inner loop ends and the outer
                            // loop reads the new successor.
                            if (JobNode.listUpdater.compareAndSet(this, nextNode, ref)) {
                                node.unlink();
                                return;
                            }
                        } while (JobNode.listUpdater.get(this) == nextNode);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final ChildList getList() {
        return null;
    }

    public final JobState getJob() {
        final JobState job = this.job;
        if (job != null) {
            return job;
        }
        ObjectUtils.fail("job");
        throw null;
    }

    @Override
    public final String toString() {
        return this.getClass().getSimpleName() + '@' + Identity.hash(this) + "[job@" + Identity.hash(this.getJob()) + ']';
    }
}
