package unnamed;

// Stand-in for Kotlin's marker of a lazy value not computed yet.
public final class Unset {
    public static final Unset UNSET = new Unset();

    private Unset() {
    }
}
