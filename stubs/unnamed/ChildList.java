package unnamed;

// Stand-in for kotlinx's NodeList: a running job's state once it has more than one handler; the
// head of the ring of its JobNodeBase handlers.

import java.util.ArrayList;
import java.util.List;

public final class ChildList extends JobNode implements NodeList {

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public ChildList getList() {
        return this;
    }

    /** Adds node at the end of the ring. */
    public void add(JobNode node) {
        synchronized (LOCK) {
            while (true) {
                JobNode last = prev;
                while (last != this && last.isRemoved()) {
                    last = last.prev;
                }
                Object lastNext = last.next;
                if (lastNext instanceof NodeRef) continue;
                node.prev = last;
                node.next = this;
                if (listUpdater.compareAndSet(last, lastNext, node)) {
                    prev = node;
                    return;
                }
            }
        }
    }

    /** The nodes not removed, in the order they were added. */
    public List<JobNode> nodes() {
        ArrayList<JobNode> nodes = new ArrayList<>();
        synchronized (LOCK) {
            Object cur = next;
            while (cur != this) {
                JobNode node = (JobNode) cur;
                Object after = node.next;
                if (after instanceof NodeRef) {
                    cur = ((NodeRef) after).node;
                } else {
                    nodes.add(node);
                    cur = after;
                }
            }
        }
        return nodes;
    }
}
