package unnamed;

// Stand-in for Kotlin's map builders (mapOf of pairs, toMap of a pair list, the capacity for an
// expected size).

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsonMapFactory {
    /** A map of the pairs in their order; a later pair with the same key replaces the earlier value. */
    public static Map mapOf(JsonField... pairs) {
        LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.length));
        for (JsonField pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }

    /** A map of the pairs in the list, in their order. */
    public static Map fromList(List pairs) {
        LinkedHashMap map = new LinkedHashMap(mapCapacity(pairs.size()));
        for (Object pair : pairs) {
            map.put(((JsonField) pair).first, ((JsonField) pair).second);
        }
        return map;
    }

    /** A hash map capacity that holds expectedSize entries without growing. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) return expectedSize;
        if (expectedSize < 3) return expectedSize + 1;
        if (expectedSize < (1 << 30)) return (int) (expectedSize / 0.75f + 1.0f);
        return Integer.MAX_VALUE;
    }
}
