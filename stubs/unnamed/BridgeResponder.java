package unnamed;

// Stand-in for Flutter's MethodChannel.Result: the reply to one method call.
// d = success with a value, a = error (code, message, details), b = method not implemented.
public interface BridgeResponder {
    void d(Object result);

    void a(String code, String message, Object details);

    void b();
}
