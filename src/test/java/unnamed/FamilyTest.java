/*
 * Tests the parental controls from outside. Rules and PIN go through the platform channel of a
 * launched MainActivity, block decisions come from getBlockReason for rules stored straight into
 * preferences, and lock screens come through AppLockTest's helpers. Each test first clears
 * FamilyControl's cached rules, usage and allowed packages, so stored rules are read afresh.
 * Time-based cases build their windows from the current minute and skip themselves when it lies
 * too close to midnight.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;

import com.norvovel.antivirus.FamilyFilterService;
import com.norvovel.antivirus.LockActivity;
import com.norvovel.antivirus.MainActivity;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
    private static final String PLATFORM = "norvovel/platform";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        FamilyControl.cachedUsageTotals = null;
        FamilyControl.cachedAllowedPackages = null;
        FamilyControl.lastRulesJson = null;
        // running is cleared too, since one test sets it to check the stop path.
        FamilyFilterService.running = false;
    }

    private void rules(String json) {
        // commit writes synchronously, so the next block check sees these rules.
        FamilyControl.getPrefs(app).edit().putString("rules", json).commit();
    }

    private String reason(String pkg) {
        return FamilyControl.getBlockReason(app, pkg);
    }

    /**
     * Local minute of the day, the unit bedtime uses: 21:00 is 1260.
     */
    private static int minuteOfDay() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    @Test
    public void rulesPinAndStatusOverThePlatformChannel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageBus bus = activity.flutterEngine.info.messenger;
        String json = "{\"enabled\":true,\"blockedPackages\":[\"com.example.game\"],"
                + "\"bedtime\":[1260,420],\"dailyLimit\":120}";
        assertEquals(Boolean.TRUE, Channels.call(bus, PLATFORM, "familySetRules", Map.of("rules", json)).value);
        assertEquals(Boolean.TRUE, Channels.call(bus, PLATFORM, "familySetPin", Map.of("pin", "2468")).value);
        assertEquals(Boolean.TRUE, Channels.call(bus, PLATFORM, "familyCheckPin", Map.of("pin", "2468")).value);
        // A wrong PIN is answered with false, not an error.
        assertEquals(Boolean.FALSE, Channels.call(bus, PLATFORM, "familyCheckPin", Map.of("pin", "1357")).value);

        // The dashboard lists a blocked site and today's app use, each once, as maps.
        FamilyControl.INSTANCE.recordEvent(activity, "gambling", "casino.com");
        // A resume one second ago puts the game into today's usage.
        shadowOf(activity.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder
                .buildEvent().setPackage("com.example.game").setTimeStamp(System.currentTimeMillis() - 1_000L)
                .setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
        Map status = (Map) Channels.call(bus, PLATFORM, "familyStatus", null).value;
        assertEquals(json, status.get("rules"));
        assertEquals(Boolean.TRUE, status.get("hasPin"));
        List recent = (List) status.get("recentBlocked");
        assertEquals(1, recent.size());
        assertEquals("casino.com", ((Map) recent.get(0)).get("site"));
        List apps = (List) status.get("apps");
        assertEquals(1, apps.size());
        assertEquals("com.example.game", ((Map) apps.get(0)).get("packageName"));

        // Bad JSON is answered with the bad_rules error, and the rules stored earlier stay in
        // force.
        assertEquals("bad_rules", Channels.call(bus, PLATFORM, "familySetRules", Map.of("rules", "{oops")).errorCode);
        FamilyRules kept = FamilyControl.getRules(activity);
        assertEquals(Set.of("com.example.game"), kept.blockedPackages);
        assertEquals(Integer.valueOf(120), kept.dailyLimit);
    }

    @Test
    public void blockedAppGetsTheParentLockAndRulesOffStopTheFilter() throws Exception {
        rules("{\"enabled\":true,\"blockedPackages\":[\"com.example.game\"],\"grantMinutes\":20}");
        FamilyControl.PIN_PREFS.setPin(app, "2468");
        assertEquals("blocked", reason("com.example.game"));

        // The lock intent must mark the family case and carry the reason.
        Intent opened = AppLockTest.monitorStartsFor("com.example.game");
        assertTrue(opened.getBooleanExtra("family", false));
        assertEquals("blocked", opened.getStringExtra("reason"));
        LockActivity lock = AppLockTest.lock(opened);
        assertTrue(lock.screen.parentMode);
        assertEquals("com.example.game is blocked", lock.screen.titleView.getText().toString());
        // The message names the 20 grant minutes.
        assertTrue(lock.screen.messageView.getText().toString().contains("20"));
        long before = System.currentTimeMillis();
        // Typing the parent PIN closes the lock and stores a grant ending 20 minutes after the
        // typing, which the two bounds below bracket.
        AppLockTest.type(lock.screen, "2468");
        assertTrue(lock.isFinishing());
        assertNull(reason("com.example.game"));
        long until = app.getSharedPreferences("family_grants", 0).getLong("com.example.game", 0L);
        assertTrue(until >= before + 20 * 60_000L && until <= System.currentTimeMillis() + 20 * 60_000L);

        // Drains the services already started, so the next one read comes from setRules.
        while (shadowOf(app).getNextStartedService() != null) {
            // Services the monitor's host started.
        }
        // Pretends the filter is up, so turning the rules off has a service to stop.
        FamilyFilterService.running = true;
        FamilyControl.setRules(app, "{\"enabled\":false}");
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("com.norvovel.antivirus.STOP_FILTER", stop.getAction());
        // Turning the rules off also drops every grant.
        assertTrue(app.getSharedPreferences("family_grants", 0).getAll().isEmpty());
        rules("{\"enabled\":true}");
        // Delivers the stop intent to a fresh service, which must leave running false.
        Robolectric.buildService(FamilyFilterService.class, stop).create().startCommand(0, 1);
        assertFalse(FamilyFilterService.running);
    }

    @Test
    public void bedtimeWrapsAroundMidnightAndABedtimeGrantCoversEveryApp() {
        // Keeps m - 2 and m + 3 inside the day's minutes 0 to 1439.
        int m = minuteOfDay();
        Assume.assumeTrue(m >= 4 && m <= 1435);
        // Starts two minutes ago and ends at 00:01, wrapping past midnight, so now is inside.
        rules("{\"enabled\":true,\"bedtime\":[" + (m - 2) + ",1]}");
        assertEquals("bedtime", reason("com.example.app"));
        // Settings stays reachable during bedtime.
        assertNull(reason("com.android.settings"));
        // Starts at 23:59 and ends three minutes from now, so now falls in the wrapped part.
        rules("{\"enabled\":true,\"bedtime\":[1439," + (m + 3) + "]}");
        assertEquals("bedtime", reason("com.example.app"));
        // The reverse window runs from three minutes ahead round to two minutes ago, which leaves
        // now outside.
        rules("{\"enabled\":true,\"bedtime\":[" + (m + 3) + "," + (m - 2) + "]}");
        assertNull(reason("com.example.app"));
        // Equal start and end mean no bedtime window at all.
        rules("{\"enabled\":true,\"bedtime\":[" + m + "," + m + "]}");
        assertNull(reason("com.example.app"));

        rules("{\"enabled\":true,\"bedtime\":[1439," + (m + 3) + "],\"blockedPackages\":[\"com.example.game\"]}");
        // A bedtime grant given through one app lifts bedtime for all apps, but not a package
        // block.
        FamilyControl.grantAccess(app, "com.example.app", "bedtime");
        assertNull(reason("com.example.other"));
        assertEquals("blocked", reason("com.example.game"));
    }

    @Test
    public void perAppGrantAndLimitsFollowTodaysUsage() {
        int m = minuteOfDay();
        // Makes sure the event three minutes back falls within today.
        Assume.assumeTrue(m >= 5);
        long now = System.currentTimeMillis();
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage("com.example.game").setTimeStamp(now - 3 * 60_000L)
                .setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());

        rules("{\"enabled\":true,\"blockedPackages\":[\"com.example.a\",\"com.example.b\"],"
                + "\"appLimits\":{\"com.example.game\":2},\"dailyLimit\":5}");
        // A grant for a blocked package covers only that package.
        FamilyControl.grantAccess(app, "com.example.a", "blocked");
        assertNull(reason("com.example.a"));
        assertEquals("blocked", reason("com.example.b"));
        assertEquals("limit", reason("com.example.game"));
        assertNull(reason("com.example.other"));
        FamilyControl.grantAccess(app, "com.example.game", "limit");
        assertNull(reason("com.example.game"));

        rules("{\"enabled\":true,\"dailyLimit\":2}");
        // The daily limit counts all usage: this app was never used, yet the total of 3 exceeds 2.
        assertEquals("daily", reason("com.example.other"));
        assertNull(reason("com.android.settings"));
        rules("{\"enabled\":false,\"dailyLimit\":2}");
        // Disabled rules block nothing.
        assertNull(reason("com.example.other"));
    }

    @Test
    public void rulesParseFromJsonWithEmptyObjectDefaults() throws Exception {
        // An empty object gives the defaults: off, 15 grant minutes, no bedtime or daily limit,
        // empty sets, and the service's default DNS servers.
        FamilyRules empty = new FamilyRules(new JSONObject());
        assertFalse(empty.enabled);
        assertFalse(empty.active);
        assertEquals(15, empty.grantMinutes);
        assertNull(empty.bedtime);
        assertNull(empty.dailyLimit);
        assertTrue(empty.allowed.isEmpty() && empty.blockedDomains.isEmpty() && empty.safeSearch.isEmpty()
                && empty.blockedPackages.isEmpty() && empty.appLimits.isEmpty());
        assertEquals(FamilyFilterService.dnsServers, empty.upstreams);
        // Enabled with no rules to enforce is not active.
        assertFalse(new FamilyRules(new JSONObject("{\"enabled\":true}")).active);

        FamilyRules rules = new FamilyRules(new JSONObject("{\"enabled\":true,\"allowed\":[\"School.EDU.\"],"
                + "\"blockedDomains\":{\"Casino.com\":\"gambling\",\"x.net\":true},"
                + "\"safeSearch\":{\"www.bing.com\":\"strict.bing.com\"},\"upstreams\":[\"127.0.0.1\"],"
                + "\"blockedPackages\":[\"com.a\"],\"bedtime\":[1260,420],\"appLimits\":{\"com.b\":30},"
                + "\"dailyLimit\":90,\"grantMinutes\":10}"));
        assertTrue(rules.active);
        // Domains are lowercased and lose a trailing dot.
        assertEquals(Set.of("school.edu"), rules.allowed);
        // A category that isn't a string, such as true, becomes custom.
        assertEquals(Map.of("casino.com", "gambling", "x.net", "custom"), rules.blockedDomains);
        assertEquals(List.of("127.0.0.1"), rules.upstreams);
        assertEquals(1260, rules.bedtime.first);
        assertEquals(420, rules.bedtime.second);
        assertEquals(Map.of("com.b", 30), rules.appLimits);
        assertEquals(10, rules.grantMinutes);
    }
}
