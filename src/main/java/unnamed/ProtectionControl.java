package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.norvovel.antivirus.ProtectionService;

/**
 * The user's choice to keep background protection on, and the start of ProtectionService. The
 * flag survives restarts, so BootReceiver can bring the service back after boot or an update.
 */
public final class ProtectionControl {
    static final String PREFS = "protection";
    static final String KEY_ENABLED = "enabled";

    private ProtectionControl() {
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS, 0).getBoolean(KEY_ENABLED, false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, 0).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /** Starts the service in the foreground; it throws where the system refuses the start. */
    public static void start(Context context) {
        startWith(context, new Intent(context, ProtectionService.class));
    }

    static void startWith(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
