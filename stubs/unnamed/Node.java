package unnamed;

// Stand-in for AndroidX window's SpecificationComputer: a value that is kept while it passes the
// checks given to filter, and becomes a failed node once one check rejects it.

public abstract class Node {
    /** The value, or what the failure strategy gives for a failed node. */
    public abstract Object getValue();

    /** Checks the value with predicate; name describes the check for a failure. */
    public abstract Node filter(String name, Notifier predicate);
}
