package unnamed;

// Stand-in for protobuf-lite's RawMessageInfo: a message's schema as the encoded info string (first
// character the flags, second the field count) and the objects it refers to.

public final class RawMessageInfo {
    public final BaseMessage defaultInstance;
    public final String info;
    public final Object[] objects;

    public RawMessageInfo(BaseMessage defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
