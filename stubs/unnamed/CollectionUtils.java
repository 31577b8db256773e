package unnamed;

// Stand-in for a collections helper: an unmodifiable copy of a map.

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CollectionUtils {
    public static Map unmodifiableCopy(Map map) {
        return Collections.unmodifiableMap(new HashMap(map));
    }
}
