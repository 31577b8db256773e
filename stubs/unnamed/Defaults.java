package unnamed;

// Stand-in for a library's defaults object: DefaultsHolder creates the single instance when it
// initializes; nothing in the app reads members from it.

public final class Defaults {
    public Defaults() {
    }
}
