package unnamed;

// Stand-in for the protobuf encoder's map-entry encoder: a Map.Entry as a message with the key as field 1
// and the value as field 2.

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements MessageEncoder {
    public static final MapEntryEncoder INSTANCE = new MapEntryEncoder();

    private MapEntryEncoder() {
    }

    @Override
    public void encode(Object value, EncoderContext context) throws IOException {
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) value;
        context.add(ProtobufDataEncoder.KEY_FIELD, entry.getKey());
        context.add(ProtobufDataEncoder.VALUE_FIELD, entry.getValue());
    }
}
