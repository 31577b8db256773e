package unnamed;

// Stand-in for Play services' client version constants: GOOGLE_PLAY_SERVICES_VERSION_CODE is the services version this client
// library was built against.
public final class GoogleApiAvailabilityLight {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;
}
