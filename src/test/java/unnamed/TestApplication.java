package unnamed;

import android.app.Application;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The application under Robolectric (robolectric.properties), with the parts of a phone that
 * Robolectric lacks: the manifest's install-time (normal) permissions granted as on install
 * (runtime ones such as location stay denied until a test grants them), a shared external
 * storage volume, and the keystore stand-in where the platform has no AndroidKeyStore.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Shadows.shadowOf(this).grantPermissions(
                "android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.FOREGROUND_SERVICE",
                "android.permission.FOREGROUND_SERVICE_DATA_SYNC",
                "android.permission.RECEIVE_BOOT_COMPLETED",
                "android.permission.WAKE_LOCK",
                "android.permission.HIDE_OVERLAY_WINDOWS",
                "android.permission.USE_BIOMETRIC",
                "android.permission.USE_FINGERPRINT",
                "android.permission.REQUEST_DELETE_PACKAGES",
                "android.permission.QUERY_ALL_PACKAGES");
        ShadowEnvironment.addExternalDir("storage");
        LocalKeyStoreProvider.installIfMissing();
    }
}
