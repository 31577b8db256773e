package unnamed;

import android.app.Application;
import org.robolectric.Shadows;

/**
 * The application under Robolectric (robolectric.properties). A phone grants the manifest's
 * install-time (normal) permissions when the app is installed; Robolectric grants none, so this
 * does that part. Runtime permissions (location, phone state, notifications) stay denied until a
 * test grants them.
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
    }
}
