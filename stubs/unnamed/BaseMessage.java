// Stand-in for protobuf-lite's GeneratedMessageLite: a message class answers the numbered requests
// of newMessage, and each class registers its default instance here when it initializes.
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseMessage {
    /** The requests a message answers in newMessage. */
    public static final int GET_MEMOIZED_IS_INITIALIZED = 1;
    public static final int SET_MEMOIZED_IS_INITIALIZED = 2;
    public static final int BUILD_MESSAGE_INFO = 3;
    public static final int NEW_MUTABLE_INSTANCE = 4;
    public static final int NEW_BUILDER = 5;
    public static final int GET_DEFAULT_INSTANCE = 6;
    public static final int GET_PARSER = 7;

    private static final Map<Class<?>, BaseMessage> DEFAULTS = new ConcurrentHashMap<>();

    public static <T extends BaseMessage> void registerDefault(Class<T> type, T defaultInstance) {
        DEFAULTS.put(type, defaultInstance);
    }

    /** The registered default instance of type, initializing the class first if needed. */
    public static <T extends BaseMessage> T getDefault(Class<T> type) {
        BaseMessage instance = DEFAULTS.get(type);
        if (instance == null) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class initialization cannot fail.", e);
            }
            instance = DEFAULTS.get(type);
        }
        if (instance == null) {
            throw new IllegalStateException("No default instance for " + type.getName());
        }
        return type.cast(instance);
    }

    /** Answers one of the requests numbered above. */
    public abstract Object newMessage(int method);

    /** A message is initialized when its memoized flag is 1. */
    public final boolean isInitialized() {
        return ((Byte) newMessage(GET_MEMOIZED_IS_INITIALIZED)).byteValue() == 1;
    }

    public final RawMessageInfo getMessageInfo() {
        return (RawMessageInfo) newMessage(BUILD_MESSAGE_INFO);
    }

    public final InstanceWrapper newBuilderForType() {
        return (InstanceWrapper) newMessage(NEW_BUILDER);
    }

    public final BaseMessage getDefaultInstanceForType() {
        return (BaseMessage) newMessage(GET_DEFAULT_INSTANCE);
    }
}
