// Stand-in for a registered message type whose one field (number 1) is a list of values.
package unnamed;

import java.util.List;

public final class ReadableTypeMarker {
    public final List items;

    public ReadableTypeMarker(List items) {
        this.items = items;
    }
}
