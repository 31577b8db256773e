package unnamed;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.norvovel.antivirus.LockActivity;
import com.norvovel.antivirus.ProtectionService;

/**
 * The foreground-app watcher of ProtectionService. While the screen is on and app lock or family
 * rules are on, hideTask polls the usage events every POLL_MS for the app in the foreground and
 * puts LockActivity over it: in parent mode when the family rules block it, else as the app lock
 * for a locked app other than the one just unlocked (AppLockUtils.unlockedPackage). With nothing to
 * watch, or the screen off, the polling stops; prefsListener (either settings file changed) and
 * receiver (SCREEN_ON) start it again. Main thread only.
 */
public final class ScreenMonitor {
    public static final long POLL_MS = 500L;
    /** A lock screen just started or shown is not started again for the same app within this time. */
    static final long RELAUNCH_MS = 2000L;
    /** The first query looks this far back, to find an app already open when the watch starts. */
    static final long FIRST_WINDOW_MS = 60 * 60_000L;
    /** Later queries overlap the one before by this much, for events recorded late. */
    static final long OVERLAP_MS = 5_000L;

    public final ProtectionService context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HideTask hideTask = new HideTask(0, this);
    public final PrefsChangeListener prefsListener = new PrefsChangeListener(this);
    public ThreatReceiver receiver;
    /** True while a poll is scheduled. */
    public boolean active;
    public boolean screenOn;

    String foreground;
    long queriedUntil;
    String launchedPackage;
    long launchedAt;

    public ScreenMonitor(ProtectionService service) {
        this.context = service;
        PowerManager power = service.getSystemService(PowerManager.class);
        this.screenOn = power == null || power.isInteractive();
    }

    /** One poll (hideTask): checks the foreground app and schedules the next poll while needed. */
    public void poll() {
        active = false;
        try {
            if (!screenOn) return;
            boolean lockOn = AppLockUtils.isLockActive(context);
            boolean familyOn = FamilyControl.getRules(context).enabled;
            if (!lockOn && !familyOn) return;
            String pkg = currentForeground();
            if (pkg != null) check(pkg, lockOn, familyOn);
            active = true;
            handler.postDelayed(hideTask, POLL_MS);
        } finally {
            // The screen-on wake lock is held only until this first check has run.
            WakeLocks.releaseAll();
        }
    }

    /** Settings changed: polls again now, if the screen is on. */
    public void restart() {
        if (!screenOn) return;
        handler.removeCallbacks(hideTask);
        active = true;
        handler.post(hideTask);
    }

    public void onScreen(boolean on) {
        screenOn = on;
        if (on) {
            // Keeps the CPU up from the broadcast until the posted check has run, in case the
            // screen goes straight off again.
            WakeLocks.acquire(context, "norvovel:screen-check", 5_000L);
            restart();
        } else {
            handler.removeCallbacks(hideTask);
            active = false;
            // Turning the screen off locks the app that was unlocked.
            AppLockUtils.unlockedPackage = null;
            WakeLocks.releaseAll();
        }
    }

    /** The package of the last activity resumed, from the usage events; the last known one if none is new. */
    String currentForeground() {
        UsageStatsManager usage = context.getSystemService(UsageStatsManager.class);
        if (usage == null) return foreground;
        long now = System.currentTimeMillis();
        long from = queriedUntil == 0L ? now - FIRST_WINDOW_MS : Math.min(queriedUntil, now) - OVERLAP_MS;
        UsageEvents events = usage.queryEvents(from, now + 1_000L);
        if (events != null) {
            UsageEvents.Event event = new UsageEvents.Event();
            while (events.hasNextEvent()) {
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                    foreground = event.getPackageName();
                }
            }
        }
        queriedUntil = now;
        return foreground;
    }

    void check(String pkg, boolean lockOn, boolean familyOn) {
        // This app's own screens, the lock screen among them, are never locked.
        if (pkg.equals(context.getPackageName())) return;
        // Another app in front locks the unlocked one again.
        String unlocked = AppLockUtils.unlockedPackage;
        if (unlocked != null && !unlocked.equals(pkg)) AppLockUtils.unlockedPackage = null;
        if (pkg.equals(LockActivity.currentPackage)) return;
        // The lock for this app was just started, or has just been showing (ScreenGuard).
        long lockSeen = Math.max(launchedAt, ScreenGuard.lockVisibleAt);
        if (pkg.equals(launchedPackage) && SystemClock.elapsedRealtime() - lockSeen < RELAUNCH_MS) return;

        if (familyOn) {
            String reason = FamilyControl.getBlockReason(context, pkg);
            if (reason != null) {
                showLock(pkg, true, reason);
                return;
            }
        }
        if (lockOn && !pkg.equals(AppLockUtils.unlockedPackage) && AppLockUtils.getLockedApps(context).contains(pkg)) {
            showLock(pkg, false, null);
        }
    }

    void showLock(String pkg, boolean family, String reason) {
        Intent intent = new Intent(context, LockActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .putExtra("package", pkg)
                .putExtra("family", family);
        if (reason != null) intent.putExtra("reason", reason);
        try {
            context.startActivity(intent);
            launchedPackage = pkg;
            launchedAt = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            // Without the overlay permission the system may refuse a start from the background.
            Log.w("ScreenMonitor", "Could not show the lock screen: " + e.getClass().getSimpleName());
        }
    }
}
