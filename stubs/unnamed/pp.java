package unnamed;

// Stand-in for Play services' TaskApiCall builder: a = resolve missing features automatically,
// b = method key, c = the remote call, d = features the call needs; a() checks and builds it.
public final class pp {
    public boolean a = true;
    public int b = -1;
    public vc0 c;
    public yg[] d;

    public static pp b() {
        return new pp();
    }

    public pp a() {
        if (c == null) {
            throw new IllegalArgumentException("execute parameter required");
        }
        pp built = new pp();
        built.a = a;
        built.b = b;
        built.c = c;
        built.d = d == null ? new yg[0] : d.clone();
        return built;
    }
}
