package unnamed;

// Stand-in for Play services' ApiOptions holder: a is the no-options value.
public final class l1 {
    public static final k1 a = new k1();
}
