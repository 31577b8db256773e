package unnamed;

// Stand-in for a library base that is told its kind on construction.

public abstract class BaseCall {
    protected BaseCall(int kind) {
    }
}
