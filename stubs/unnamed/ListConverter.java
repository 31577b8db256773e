package unnamed;

// Stand-in for a generated object encoder: writes a ReadableTypeMarker's items as repeated field 1.

import java.io.IOException;

public final class ListConverter implements MessageEncoder {
    public static final ListConverter INSTANCE = new ListConverter();
    private static final FieldSpec ITEMS = new FieldSpec("items",
            CollectionUtils.unmodifiableCopy(MapUtils.singletonHashMap(Stage.class, new StageAnnotation(1))));

    private ListConverter() {
    }

    @Override
    public void encode(Object value, EncoderContext context) throws IOException {
        context.add(ITEMS, ((ReadableTypeMarker) value).items);
    }
}
