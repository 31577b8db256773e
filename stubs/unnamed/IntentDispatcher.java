package unnamed;

// Stand-in for Firebase's wakeful-intent holder: startWakefulService starts a service with an
// intent while holding a partial wake lock (at most a minute); dispatch(intent) is called when the
// service has handled that intent and lets the lock go.

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

public final class IntentDispatcher {
    public static final String EXTRA_WAKE_LOCK_ID = "unnamed.wakelockid";
    private static final long TIMEOUT_MS = 60_000L;
    private static final Map<Integer, PowerManager.WakeLock> HELD = new HashMap<>();
    private static int nextId = 1;

    public static ComponentName startWakefulService(Context context, Intent intent) {
        PowerManager power = context.getSystemService(PowerManager.class);
        PowerManager.WakeLock lock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:" + intent.getAction());
        lock.setReferenceCounted(false);
        int id;
        synchronized (HELD) {
            id = nextId++;
            HELD.put(id, lock);
        }
        intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
        lock.acquire(TIMEOUT_MS);
        ComponentName started = context.startService(intent);
        if (started == null) {
            dispatch(intent);
        }
        return started;
    }

    public static void dispatch(Intent intent) {
        int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
        if (id == 0) {
            return;
        }
        PowerManager.WakeLock lock;
        synchronized (HELD) {
            lock = HELD.remove(id);
        }
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
    }
}
