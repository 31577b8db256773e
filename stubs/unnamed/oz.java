package unnamed;

// Stand-in for Firebase's built JSON DataEncoder: it carries the encoder set (g) the JSON writer uses.

public final class oz {
    public final ep g;

    public oz(ep encoders) {
        this.g = encoders;
    }
}
