package unnamed;

// Stand-in for WireGuard's per-peer statistics: bytes received (a) and sent (b).

public final class c40 {
    public final long a;
    public final long b;

    public c40(long rxBytes, long txBytes) {
        this.a = rxBytes;
        this.b = txBytes;
    }
}
