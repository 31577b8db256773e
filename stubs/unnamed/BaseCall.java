// Stand-in for a library base that is told its kind on construction.
package unnamed;

public abstract class BaseCall {
    public final int kind;

    protected BaseCall(int kind) {
        this.kind = kind;
    }
}
