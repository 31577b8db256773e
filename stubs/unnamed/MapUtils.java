package unnamed;

// Stand-in for a collections helper: a HashMap holding one entry.

import java.util.HashMap;

public final class MapUtils {
    public static HashMap singletonHashMap(Object key, Object value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }
}
