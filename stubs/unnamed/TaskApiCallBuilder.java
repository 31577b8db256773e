package unnamed;

// Stand-in for Play services' TaskApiCall builder: whether missing features are resolved
// automatically, the method key, the remote call and the features it needs; build() checks and builds it.
public final class TaskApiCallBuilder {
    public boolean autoResolveMissingFeatures = true;
    public int methodKey = -1;
    public ModuleAvailabilityCall call;
    public Feature[] features;

    public static TaskApiCallBuilder builder() {
        return new TaskApiCallBuilder();
    }

    public TaskApiCallBuilder build() {
        if (call == null) {
            throw new IllegalArgumentException("execute parameter required");
        }
        TaskApiCallBuilder built = new TaskApiCallBuilder();
        built.autoResolveMissingFeatures = autoResolveMissingFeatures;
        built.methodKey = methodKey;
        built.call = call;
        built.features = features == null ? new Feature[0] : features.clone();
        return built;
    }
}
