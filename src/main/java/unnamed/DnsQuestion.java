package unnamed;

/** The first question of a DNS query: its name (dotted), type, and the offset just past it. */
public final class DnsQuestion {
    public String name;
    public int type;
    public int end;
}
