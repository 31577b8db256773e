package unnamed;

// Stand-in for the map of a push message's data: String keys to String values.

import java.util.HashMap;

public final class StringMap extends HashMap<String, String> {
    public StringMap(int initialCapacity) {
        super(initialCapacity);
    }
}
