package unnamed;

import android.app.Activity;
import android.content.Intent;

/** Leaving the lock screen by back: to the home screen, never into the locked app. */
public final class BackNavigation {
    private BackNavigation() {
    }

    public static void exit(Activity activity) {
        Intent home = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(home);
        } catch (Exception ignored) {
            // No home screen to go to; the lock screen still closes.
        }
    }
}
