package unnamed;

// Stand-in for Firebase's JsonDataEncoderBuilder's encoder set: object encoders by class, value encoders
// by class, the fallback encoder (null: unknown types fail) and whether null fields are left out.

import java.util.Map;

public final class JsonEncoders {
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final MessageEncoder fallbackEncoder;
    public final boolean ignoreNullValues;

    public JsonEncoders(Map objectEncoders, Map valueEncoders, MessageEncoder fallback, boolean ignoreNullValues) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallback;
        this.ignoreNullValues = ignoreNullValues;
    }
}
