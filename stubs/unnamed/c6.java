package unnamed;

// Stand-in for Play Billing's result of a purchases query: the response code (a, 0 = OK) and a debug message (b).

public final class c6 {
    public final int a;

    public c6(int responseCode, String debugMessage) {
        this.a = responseCode;
    }
}
