package unnamed;

// Stand-in for protobuf-lite's GeneratedMessageLite.Builder: starts from a fresh mutable instance
// of the message the default instance belongs to.

public class InstanceWrapper {
    public final BaseMessage defaultInstance;
    public BaseMessage instance;

    public InstanceWrapper(BaseMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (BaseMessage) defaultInstance.newMessage(BaseMessage.NEW_MUTABLE_INSTANCE);
    }
}
