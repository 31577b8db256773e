package unnamed;

// Stand-in for WireGuard's tunnel Statistics: the byte counters (c40) of each peer, keyed by public key.

import java.util.LinkedHashMap;
import java.util.Map;

public final class ji {
    public final Map<String, c40> a = new LinkedHashMap<>();
}
