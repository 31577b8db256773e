package unnamed;

// Stand-in for Play services' optional module API: a module that is usable once the features it
// lists are present.
public final class OptionalModuleApi {
    public final Feature[] features;

    public OptionalModuleApi(Feature... features) {
        this.features = features;
    }
}
