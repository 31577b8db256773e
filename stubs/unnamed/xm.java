package unnamed;

// Stand-in for Play services' client version constants: e is the services version this client
// library was built against.
public final class xm {
    public static final int e = 12451000;
}
