package unnamed;

import java.util.HashMap;

/**
 * Builds the shared encoder configuration once, at class load, with three classes mapped to
 * converters.
 */
public abstract class TypeAdapterRegistry {

    public static final EncoderConfig sRegistry;

    static {
        HashMap typeAdapters = new HashMap();
        HashMap typeAdapters2 = new HashMap();
        typeAdapters.put(TypeAdapterRegistry.class, ByteArrayConverter.INSTANCE);
        // The second map starts empty, so each remove leaves it empty.
        typeAdapters2.remove(TypeAdapterRegistry.class);
        typeAdapters.put(ReadableTypeMarker.class, ListConverter.INSTANCE);
        typeAdapters2.remove(ReadableTypeMarker.class);
        typeAdapters.put(WritableTypeMarker.class, MapConverter.INSTANCE);
        typeAdapters2.remove(WritableTypeMarker.class);
        // Both maps are copied, so the builder maps no longer reach the registry.
        sRegistry = new EncoderConfig(new HashMap(typeAdapters), new HashMap(typeAdapters2), DefaultFactory.INSTANCE,
                13);
    }
}
