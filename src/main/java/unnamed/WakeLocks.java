package unnamed;

import android.content.Context;
import android.os.PowerManager;

import java.util.ArrayList;

/**
 * Partial wake locks the screen monitor holds for short work, each with a timeout, so none can
 * outlive its purpose; releaseAll lets go of those still held.
 */
public final class WakeLocks {
    private static final ArrayList<PowerManager.WakeLock> held = new ArrayList<>();

    private WakeLocks() {
    }

    public static synchronized void acquire(Context context, String tag, long timeoutMs) {
        PowerManager power = context.getSystemService(PowerManager.class);
        if (power == null) return;
        PowerManager.WakeLock lock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        lock.setReferenceCounted(false);
        lock.acquire(timeoutMs);
        held.add(lock);
    }

    public static synchronized void releaseAll() {
        for (PowerManager.WakeLock lock : held) {
            if (lock.isHeld()) lock.release();
        }
        held.clear();
    }
}
