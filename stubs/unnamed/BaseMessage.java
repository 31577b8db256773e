package unnamed;

// Stand-in for protobuf-lite's GeneratedMessageLite: a message class answers the numbered requests
// of newMessage, and each class registers its default instance here when it initializes.

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseMessage {
    public static final int NEW_MUTABLE_INSTANCE = 4;

    private static final Map<Class<?>, BaseMessage> DEFAULTS = new ConcurrentHashMap<>();

    public static <T extends BaseMessage> void registerDefault(Class<T> type, T defaultInstance) {
        DEFAULTS.put(type, defaultInstance);
    }

    /** Answers the numbered request method (NEW_MUTABLE_INSTANCE: a fresh instance). */
    public abstract Object newMessage(int method);
}
