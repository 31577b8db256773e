package unnamed;

// Stand-in for kotlinx's Removed node marker. Marks a JobNode as removed from its list: it replaces the removed node's link to its successor,
// and node is that successor.
public final class NodeRef {
    public final JobNode node;

    public NodeRef(JobNode node) {
        this.node = node;
    }
}
