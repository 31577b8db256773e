package unnamed;

// Stand-in for WireGuard's tunnel Statistics: the byte counters (PeerStats) of each peer, keyed by public key.

import java.util.LinkedHashMap;
import java.util.Map;

public final class TunnelStatistics {
    public final Map<String, PeerStats> peers = new LinkedHashMap<>();
}
