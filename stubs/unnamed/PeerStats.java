package unnamed;

// Stand-in for WireGuard's per-peer statistics: bytes received and sent.

public final class PeerStats {
    public final long rxBytes;
    public final long txBytes;

    public PeerStats(long rxBytes, long txBytes) {
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
    }
}
