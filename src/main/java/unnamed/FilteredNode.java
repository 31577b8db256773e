/*
 * A Node that holds a required value, a nonzero strategy and a source. filter keeps this node when
 * the predicate accepts the value; otherwise it returns a NamedNode carrying the given name.
 */
package unnamed;

public final class FilteredNode extends Node {
    public final Object value;
    public final int strategy;
    public final NodeSource source;

    public FilteredNode(Object value, int strategy, NodeSource source) {
        value.getClass();
        // A zero strategy is not allowed.
        if (strategy == 0) {
            throw new NullPointerException();
        }
        this.value = value;
        this.strategy = strategy;
        this.source = source;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Node filter(String name, Notifier predicate) {
        Object obj = this.value;
        // The predicate must return a Boolean; any other type throws ClassCastException.
        return ((Boolean) predicate.apply(obj)).booleanValue() ? this : new NamedNode(obj, name, this.source, this.strategy);
    }
}
