package unnamed;

// Stand-in for kotlinx's Job (JobSupport): a context element (under JobKey.INSTANCE) that is
// running until it completes or is cancelled, and that tells its handlers (JobNodeBase nodes) when
// it is cancelled. A job made with a parent is the parent's child: cancelling the parent cancels
// it. A child's failure does not reach its parent (the parent acts as a supervisor).
//
// The state is CancelledState.INSTANCE (running, no handler), one JobNodeBase (running, that one
// handler), a ChildList (running, several handlers) or Finished (done).

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class JobState extends ContextElement {
    public static final AtomicReferenceFieldUpdater<JobState, Object> stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(JobState.class, Object.class, "_state");

    private volatile Object _state = CancelledState.INSTANCE;
    private final Handle parentHandle;

    /** The state of a job that is done; cause is null when it completed normally. */
    static final class Finished {
        final Throwable cause;

        Finished(Throwable cause) {
            this.cause = cause;
        }
    }

    /** Registered on the parent: cancels the child when the parent is cancelled. */
    static final class ChildHandle extends JobNodeBase {
        final JobState child;

        ChildHandle(JobState child) {
            this.child = child;
        }

        @Override
        public void onCancelled(Throwable cause) {
            child.cancel(cause);
        }

        @Override
        public Object apply(Object cause) {
            onCancelled((Throwable) cause);
            return null;
        }
    }

    public JobState(JobState parent) {
        parentHandle = parent != null ? parent.attach(new ChildHandle(this)) : null;
    }

    @Override
    public final Object key() {
        return JobKey.INSTANCE;
    }

    public final Object getState() {
        return _state;
    }

    public final boolean isCancelled() {
        Object state = _state;
        return state instanceof Finished && ((Finished) state).cause != null;
    }

    /** The cause the job was cancelled with, or null while it runs or when it completed normally. */
    public final Throwable getCancellationCause() {
        Object state = _state;
        return state instanceof Finished ? ((Finished) state).cause : null;
    }

    /**
     * Registers node to be told (onCancelled) when this job is cancelled; told at once when the job
     * is already cancelled. node.detach() takes the registration back.
     */
    public final Handle attach(JobNodeBase node) {
        node.job = this;
        while (true) {
            Object state = _state;
            if (state instanceof Finished) {
                Throwable cause = ((Finished) state).cause;
                if (cause != null) node.onCancelled(cause);
                return node;
            }
            synchronized (JobNode.LOCK) {
                if (state == CancelledState.INSTANCE) {
                    if (stateUpdater.compareAndSet(this, state, node)) return node;
                } else if (state instanceof JobNodeBase) {
                    // A second handler: the state becomes a list holding both.
                    ChildList list = new ChildList();
                    list.add((JobNode) state);
                    stateUpdater.compareAndSet(this, state, list);
                } else if (state instanceof ChildList && _state == state) {
                    ((ChildList) state).add(node);
                    return node;
                }
            }
        }
    }

    /** Cancels the job and, through their handlers, its children. Does nothing once the job is done. */
    public final void cancel(Throwable cause) {
        finish(cause != null ? cause : new CancellationException("job cancelled"));
    }

    /** Marks the job completed normally. Does nothing once the job is done. */
    public final boolean complete() {
        return finish(null);
    }

    /**
     * Ends the job, cancelled when cause is not null, and tells the handlers of a cancellation.
     * Returns false when the job was already done.
     */
    protected final boolean finish(Throwable cause) {
        Object state;
        synchronized (JobNode.LOCK) {
            do {
                state = _state;
                if (state instanceof Finished) return false;
            } while (!stateUpdater.compareAndSet(this, state, new Finished(cause)));
        }
        if (parentHandle != null) parentHandle.detach();
        if (cause != null) {
            if (state instanceof JobNodeBase) {
                ((JobNodeBase) state).onCancelled(cause);
            } else if (state instanceof ChildList) {
                for (JobNode node : ((ChildList) state).nodes()) {
                    ((JobNodeBase) node).onCancelled(cause);
                }
            }
        }
        return true;
    }
}
