package unnamed;

// Stand-in for Flutter's BinaryMessenger.BinaryReply (decoded): gets the Dart side's reply to a message.
public interface ReplyListener {
    void onMessageReply(Object reply);
}
