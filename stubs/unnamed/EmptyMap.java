package unnamed;

// Stand-in for Kotlin's shared empty read-only map.

import java.util.AbstractMap;
import java.util.Set;

public final class EmptyMap extends AbstractMap {
    public static final EmptyMap EMPTY = new EmptyMap();

    private EmptyMap() {
    }

    @Override
    public Set entrySet() {
        return EmptySet.INSTANCE;
    }
}
