// Stand-in for Play Billing's result of a purchases query: the response code (a, 0 = OK) and a debug message (b).
package unnamed;

public final class c6 {
    public final int a;
    public final String b;

    public c6(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.b = debugMessage;
    }
}
