package unnamed;

// Stand-in for a generated object encoder: writes a WritableTypeMarker's entries as map field 1.

import java.io.IOException;

public final class MapConverter implements MessageEncoder {
    public static final MapConverter INSTANCE = new MapConverter();
    private static final FieldSpec ENTRIES = new FieldSpec("entries",
            CollectionUtils.unmodifiableCopy(MapUtils.singletonHashMap(Stage.class, new StageAnnotation(1))));

    private MapConverter() {
    }

    @Override
    public void encode(Object value, EncoderContext context) throws IOException {
        context.add(ENTRIES, ((WritableTypeMarker) value).entries);
    }
}
