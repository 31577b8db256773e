package unnamed;

// Stand-in for kotlinx's Incomplete: the state of a job still running. getList() gives its
// handlers when it keeps them in a ChildList, null otherwise.
public interface NodeList {
    boolean isActive();

    ChildList getList();
}
