package unnamed;

import android.os.SystemClock;

/**
 * Tells the screen monitor that the lock screen is showing: it notes when (elapsed real time), so
 * the monitor need not open the lock again while it is up.
 */
public final class ScreenGuard {
    public static volatile long lockVisibleAt;

    private ScreenGuard() {
    }

    public static void onLockVisible() {
        lockVisibleAt = SystemClock.elapsedRealtime();
    }
}
