package unnamed;

// Stand-in for Play services' Feature: a named capability of the services.
public final class yg {
    public final String name;

    public yg(String name) {
        this.name = name;
    }
}
