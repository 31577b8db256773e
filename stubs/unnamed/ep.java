package unnamed;

// Stand-in for Firebase's JsonDataEncoderBuilder's encoder set: object encoders by class (f), value encoders
// by class (g), the fallback encoder (h, null: unknown types fail) and whether null fields are left out (i).

import java.util.Map;

public final class ep {
    public final Map f;
    public final Map g;
    public final MessageEncoder h;
    public final boolean i;

    public ep(Map objectEncoders, Map valueEncoders, MessageEncoder fallback, boolean ignoreNullValues) {
        this.f = objectEncoders;
        this.g = valueEncoders;
        this.h = fallback;
        this.i = ignoreNullValues;
    }
}
