package unnamed;

public final class MessageDefaultInstance extends BaseMessage {
  private static final MessageDefaultInstance DEFAULT_INSTANCE;

  static {
    MessageDefaultInstance messageDefaultInstance = new MessageDefaultInstance();
    DEFAULT_INSTANCE = messageDefaultInstance;
    BaseMessage.registerDefault(MessageDefaultInstance.class, messageDefaultInstance);
  }

  public static MessageDefaultInstance getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object newMessage(int method) {
switch (method - 1) {
  case 0 :
    return (byte) 1;
  case 2 :
    return new RawMessageInfo(DEFAULT_INSTANCE, "\u0004\0", null);
  case 3 :
    return new MessageDefaultInstance();
  case 4 :
    return new InstanceWrapper(DEFAULT_INSTANCE);
  case 5 :
    return DEFAULT_INSTANCE;
}
throw null;
  }
}
