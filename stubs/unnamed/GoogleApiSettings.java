package unnamed;

// Stand-in for Play services' GoogleApi.Settings: DEFAULT_SETTINGS is the default.

public final class GoogleApiSettings {
    public static final GoogleApiSettings DEFAULT_SETTINGS = new GoogleApiSettings();
}
