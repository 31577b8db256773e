package unnamed;

// Stand-in for Play services' ApiOptions holder: NO_OPTIONS is the no-options value.
public final class ApiOptions {
    public static final NoOptions NO_OPTIONS = new NoOptions();
}
