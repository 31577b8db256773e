package unnamed;

// Stand-in for Play services' ApiFeatureRequest: the features that a list of optional modules
// needs, each name once, sorted by name (features).

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public final class ApiFeatureRequest {
    public final List<Feature> features;

    private ApiFeatureRequest(List<Feature> features) {
        this.features = features;
    }

    public static ApiFeatureRequest fromModules(List<OptionalModuleApi> modules, boolean urgent) {
        TreeMap<String, Feature> byName = new TreeMap<>();
        for (OptionalModuleApi module : modules) {
            Preconditions.checkNotNull(module, "a requested module is null");
            for (Feature feature : module.features) {
                byName.putIfAbsent(feature.name, feature);
            }
        }
        return new ApiFeatureRequest(Collections.unmodifiableList(new ArrayList<>(byName.values())));
    }
}
