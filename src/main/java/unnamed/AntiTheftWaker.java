package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norvovel.antivirus.ProtectionService;

/**
 * Wakes protection so the Dart side checks for theft: a running service gets CHECK_THEFT; a
 * stopped one is started with it, but only while the user keeps protection enabled.
 */
public final class AntiTheftWaker {
    private AntiTheftWaker() {
    }

    public static void wake(Context context) {
        Intent intent = new Intent(context, ProtectionService.class)
                .setAction("com.norvovel.antivirus.CHECK_THEFT");
        try {
            if (ProtectionService.running) {
                context.startService(intent);
            } else if (ProtectionControl.isEnabled(context)) {
                ProtectionControl.startWith(context, intent);
            }
        } catch (Exception e) {
            // A start the system refuses from the background is not fatal: the next wake retries.
            Log.w("AntiTheft", "Anti-theft: could not wake protection: " + e.getClass().getSimpleName());
        }
    }
}
