package unnamed;

// Stand-in for a registered message type whose one field (number 1) is a map.

import java.util.Map;

public final class WritableTypeMarker {
    public final Map entries;

    public WritableTypeMarker(Map entries) {
        this.entries = entries;
    }
}
