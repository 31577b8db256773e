/*
 * An abstract call whose subclasses decide whether they match a connection and which capabilities
 * they resolve for it.
 */
package unnamed;

public abstract class TypedSelector extends BaseCall {
    public TypedSelector(int kind) {
        super(kind);
    }

    public abstract boolean matches(ConnectionHolder connection);

    public abstract Capability[] resolve(ConnectionHolder connection);
}
