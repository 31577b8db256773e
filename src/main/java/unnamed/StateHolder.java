/*
 * Holds one volatile _state reference. Reads and atomic updates of it go through the shared static
 * field updater, which works on any StateHolder instance.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class StateHolder {
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(StateHolder.class, Object.class, "_state");
    private volatile Object _state;
}
