package unnamed;

// Stand-in for Play services' ApiFeatureRequest: the features that a list of optional modules
// needs, each name once, sorted by name (f).

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public final class p1 {
    public final List<yg> f;

    private p1(List<yg> features) {
        this.f = features;
    }

    public static p1 b(List<rv> modules, boolean urgent) {
        TreeMap<String, yg> byName = new TreeMap<>();
        for (rv module : modules) {
            vw0.g(module, "a requested module is null");
            for (yg feature : module.features) {
                byName.putIfAbsent(feature.name, feature);
            }
        }
        return new p1(Collections.unmodifiableList(new ArrayList<>(byName.values())));
    }
}
