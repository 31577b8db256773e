package unnamed;

// Stand-in for Play services' Feature: a named capability of the services.
public final class Feature {
    public final String name;

    public Feature(String name) {
        this.name = name;
    }
}
