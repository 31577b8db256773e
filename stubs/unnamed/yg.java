package unnamed;

// Stand-in for Play services' Feature: a named, versioned capability of the services.
public final class yg {
    public final String name;
    public final long version;

    public yg(String name, long version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String toString() {
        return name + "@" + version;
    }
}
