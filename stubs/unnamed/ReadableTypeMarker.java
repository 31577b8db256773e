package unnamed;

// Stand-in for a registered message type whose one field (number 1) is a list of values.

import java.util.List;

public final class ReadableTypeMarker {
    public final List items;

    public ReadableTypeMarker(List items) {
        this.items = items;
    }
}
