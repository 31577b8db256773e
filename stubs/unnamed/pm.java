package unnamed;

// Stand-in for Play services' GoogleApi.Settings: c is the default.

public final class pm {
    public static final pm c = new pm();
}
