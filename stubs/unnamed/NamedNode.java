package unnamed;

// Stand-in for AndroidX window's FailedSpecification: a value that failed the check named name.
// strategy 1 (strict) throws on getValue, 2 (log) reports to the source and gives null, any other
// gives null quietly.

public final class NamedNode extends Node {
    public static final int STRICT = 1;
    public static final int LOG = 2;

    public final Object value;
    public final String name;
    public final NodeSource source;
    public final int strategy;

    public NamedNode(Object value, String name, NodeSource source, int strategy) {
        this.value = value;
        this.name = name;
        this.source = source;
        this.strategy = strategy;
    }

    public String message() {
        return name + " value: " + value;
    }

    @Override
    public Object getValue() {
        switch (strategy) {
            case STRICT:
                throw new IllegalStateException(message());
            case LOG:
                if (source != null) {
                    source.log(message());
                }
                return null;
            default:
                return null;
        }
    }

    /** A failed node stays failed: later checks are not run. */
    @Override
    public Node filter(String name, Notifier predicate) {
        return this;
    }
}
