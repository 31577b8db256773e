package unnamed;

// Stand-in for Play services' optional module API: a module that is usable once the features it
// lists are present.
public final class rv {
    public final yg[] features;

    public rv(yg... features) {
        this.features = features;
    }
}
