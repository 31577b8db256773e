/*
 * Builds, once at class load, a shared EncoderConfig that maps three classes to converter
 * singletons, with an empty value-encoder map and DefaultFactory.
 */
package unnamed;

import java.util.HashMap;

public abstract class TypeAdapterRegistry {

    public static final EncoderConfig sRegistry;

    static {
        HashMap objectEncoders = new HashMap();
        HashMap valueEncoders = new HashMap();
        objectEncoders.put(TypeAdapterRegistry.class, ByteArrayConverter.INSTANCE);
        valueEncoders.remove(TypeAdapterRegistry.class);
        objectEncoders.put(ReadableTypeMarker.class, ListConverter.INSTANCE);
        valueEncoders.remove(ReadableTypeMarker.class);
        objectEncoders.put(WritableTypeMarker.class, MapConverter.INSTANCE);
        valueEncoders.remove(WritableTypeMarker.class);
        // Both maps are copied into the config, so the local maps are not shared with it.
        sRegistry = new EncoderConfig(new HashMap(objectEncoders), new HashMap(valueEncoders), DefaultFactory.INSTANCE,
                13);
    }
}
