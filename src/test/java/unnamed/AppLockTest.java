/*
 * Tests the app lock and PIN storage under Robolectric by three routes. The first is the platform
 * channel's appLock methods on MainActivity. The second is ProtectionService's screen monitor
 * starting LockActivity, whose PIN pad is then typed on. The third is the PreferenceKey store used
 * directly. reset runs before each test, because AppLockUtils.unlockedPackage is static and would
 * otherwise carry over between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.view.View;

import com.norvovel.antivirus.LockActivity;
import com.norvovel.antivirus.MainActivity;
import com.norvovel.antivirus.ProtectionService;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Static state; without this, an unlock from one test would still be set in the next.
        AppLockUtils.unlockedPackage = null;
    }

    static ChannelReply call(MainActivity activity, String method, Object args) {
        return Channels.call(activity.flutterEngine.info.messenger, "norvovel/platform", method, args);
    }

    /** Types digits on the PIN pad's keys (rows 1-3, 4-6, 7-9, then finger, 0, delete). */
    static void type(PinPadView pad, String digits) {
        for (char c : digits.toCharArray()) {
            // Keys are indexed row by row: '1' to '9' map to 0 to 8 and '0' maps to 10, so '7'
            // clicks key 6; index 9, the finger key, is never typed.
            pad.keyViews.get(c == '0' ? 10 : c - '1').performClick();
        }
    }

    static LockActivity lock(Intent intent) {
        return Robolectric.buildActivity(LockActivity.class, intent).setup().get();
    }

    /**
     * With pkg last resumed in the usage events, the protection service's screen monitor polls;
     * gives the activity it started.
     */
    static Intent monitorStartsFor(String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        // Adds an ACTIVITY_RESUMED event one second old, so pkg is the most recently resumed app.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder
                .buildEvent().setPackage(pkg).setTimeStamp(System.currentTimeMillis() - 1000L)
                .setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
        // The service exists only for one poll and is destroyed afterwards; the activity start it
        // makes stays recorded by the shadow application.
        ServiceController<ProtectionService> service = Robolectric.buildService(ProtectionService.class).create();
        service.get().screenHelper.poll();
        service.destroy();
        // Takes the oldest activity start not yet consumed and requires it to be LockActivity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void settingsJobOverThePlatformChannel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Boolean.TRUE, call(activity, "appLockSetPin", Map.of("pin", "1234")).value);
        assertEquals(Boolean.TRUE, call(activity, "appLockCheckPin", Map.of("pin", "1234")).value);
        assertEquals(Boolean.FALSE, call(activity, "appLockCheckPin", Map.of("pin", "4321")).value);
        // A PIN containing letters is refused with the bad_args error code.
        assertEquals("bad_args", call(activity, "appLockSetPin", Map.of("pin", "12ab")).errorCode);
        call(activity, "appLockSetEnabled", Map.of("enabled", true));
        call(activity, "appLockSetApps", Map.of("apps", List.of("com.example.mail", "com.example.chat")));

        Map status = (Map) call(activity, "appLockStatus", null).value;
        assertEquals(Boolean.TRUE, status.get("enabled"));
        assertEquals(Boolean.TRUE, status.get("hasPin"));
        // Compared as sets, so the order of apps is not checked.
        assertEquals(Set.of("com.example.mail", "com.example.chat"), new HashSet<>((List) status.get("apps")));
    }

    @Test
    public void monitorLocksAnAppThatOpensWithTheRightPinAndLocksOutAfterWrongOnes() {
        // Sets up what the monitor runs with: a PIN, locking on, two locked apps, the usage-stats
        // app op and permission to draw overlays.
        AppLockUtils.appLockPrefs.setPin(app, "1234");
        AppLockUtils.getPrefs(app).edit().putBoolean("enabled", true)
                .putStringSet("apps", Set.of("com.example.mail", "com.example.chat")).commit();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);

        Intent opened = monitorStartsFor("com.example.mail");
        assertEquals("com.example.mail", opened.getStringExtra("package"));
        // The default of true means the assertion passes only if the extra is present and false.
        assertFalse(opened.getBooleanExtra("family", true));
        LockActivity first = lock(opened);
        assertFalse(first.isFinishing());
        // After two of four digits, the dots text changes to show that progress.
        type(first.screen, "12");
        assertEquals("\u25CF\u25CF\u25CB\u25CB", first.screen.dotsView.getText().toString());
        type(first.screen, "34");
        // The right PIN finishes the lock screen and records the app as unlocked.
        assertTrue(first.isFinishing());
        assertEquals("com.example.mail", AppLockUtils.unlockedPackage);

        LockActivity second = lock(new Intent(app, LockActivity.class).putExtra("package", "com.example.chat"));
        for (int i = 0; i < 4; i++) {
            // Four wrong PINs: the keys stay enabled and only a message is shown.
            type(second.screen, "9999");
        }
        assertTrue(second.screen.keyViews.get(0).isEnabled());
        assertEquals("Wrong PIN", second.screen.messageView.getText().toString());
        // The fifth wrong PIN disables every key and names a 30-second wait.
        type(second.screen, "9999");
        for (View key : second.screen.keyViews) {
            assertFalse(key.isEnabled());
        }
        assertTrue(second.screen.messageView.getText().toString().contains("30 seconds"));
        // The correct PIN typed during the lockout does not finish the screen, and unlockedPackage
        // still names the mail app.
        type(second.screen, "1234");
        assertFalse(second.isFinishing());
        assertEquals("com.example.mail", AppLockUtils.unlockedPackage);
    }

    @Test
    public void pinStoreKeepsASaltedHashAndLocksOutAfterFiveWrongTries() {
        // The family PIN store, whose values live in the shared preferences named store.name.
        PreferenceKey store = FamilyControl.PIN_PREFS;
        SharedPreferences prefs = app.getSharedPreferences(store.name, 0);
        store.setPin(app, "2468");
        String hash = prefs.getString("hash", null);
        assertNotNull(hash);
        assertEquals(4, prefs.getInt("length", 0));
        // No stored value contains the PIN as plain text.
        for (Object value : prefs.getAll().values()) {
            assertFalse(String.valueOf(value).contains("2468"));
        }
        store.setPin(app, "2468");
        // Setting the same PIN again yields a different hash, so each set uses a fresh salt.
        assertNotEquals(hash, prefs.getString("hash", null));

        for (int i = 0; i < 4; i++) {
            assertFalse(store.check(app, "1111"));
        }
        // A right PIN after four misses is accepted, and the next four misses do not lock, so
        // success resets the count.
        assertTrue(store.check(app, "2468"));
        for (int i = 0; i < 4; i++) {
            store.check(app, "1111");
        }
        assertEquals(0L, store.remainingSeconds(app));
        // The fifth miss in a row starts a lockout of more than 0 and at most 30 seconds, during
        // which even the right PIN fails.
        assertFalse(store.check(app, "1111"));
        long left = store.remainingSeconds(app);
        assertTrue(left > 0L && left <= 30L);
        assertFalse(store.check(app, "2468"));
        // The app lock store keeps its own count and is not locked out by misses on the family
        // store.
        assertEquals(0L, AppLockUtils.appLockPrefs.remainingSeconds(app));

        // Moving lockedUntil into the past ends the lockout, and the right PIN is accepted again.
        prefs.edit().putLong("lockedUntil", System.currentTimeMillis() - 1L).commit();
        assertTrue(store.check(app, "2468"));
    }
}
