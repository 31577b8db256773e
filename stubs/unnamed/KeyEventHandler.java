package unnamed;

// Stand-in for Flutter's KeyEventChannel.EventResponseHandler: told whether Dart handled a key event.
public interface KeyEventHandler {
    void handled(boolean handled);
}
