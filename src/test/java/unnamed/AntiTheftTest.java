/*
 * Robolectric tests of ProtectionService's anti-theft features, driven through its platform
 * channel with ProtectionServiceTest's helpers. Each test starts from granted location and phone
 * permissions and enabled providers, starts the service itself and destroys it afterwards if it
 * still runs. Location fixes are fed to the shadow LocationManager, failed unlocks reach the admin
 * receiver through a proxied policy service, and pushes go through a real PushService.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.norvovel.antivirus.ProtectionService;
import com.norvovel.antivirus.PushService;
import com.norvovel.antivirus.TheftAdminReceiver;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AntiTheftTest {
    private static final String GPS = LocationManager.GPS_PROVIDER;
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = app.getSystemService(LocationManager.class);
    private ServiceController<ProtectionService> service;
    /**
     * The running service, taken from the controller; the controller is kept so that later intents
     * can go to the same instance.
     */
    private ProtectionService s;

    @Before
    public void grant() {
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.READ_PHONE_STATE");
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(GPS, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void stop() {
        // service stays null in a test that starts nothing, and a ring or test may already have
        // ended the service.
        if (service != null && ProtectionService.running) service.destroy();
    }

    private void start() {
        service = ProtectionServiceTest.run(new Intent(app, ProtectionService.class));
        s = service.get();
    }

    /**
     * call waits for the answer. send below posts on the background channel, idles once and
     * returns the reply even if it is still pending, which the locate tests need.
     */
    private ChannelReply call(String method) {
        return ProtectionServiceTest.call(s, method, null);
    }

    private ChannelReply send(String method) {
        ChannelReply reply = s.backend.info.messenger.send(ProtectionServiceTest.BG, method, null);
        ProtectionServiceTest.idle();
        return reply;
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The time is set ageMs before now, so the service's ageSeconds follows from it: a fix 10_000
     * ms old reports 10.
     */
    private static Location fix(String provider, long ageMs, float accuracy) {
        Location l = new Location(provider);
        l.setLatitude(52.52);
        l.setLongitude(13.40);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis() - ageMs);
        return l;
    }

    private static double accuracy(ChannelReply reply) {
        return ((Number) ((Map) reply.value).get("accuracy")).doubleValue();
    }

    /** n failed unlocks, as the device reports them to the admin receiver. */
    private void failedUnlocks(int n) throws Exception {
        Class<?> api = Class.forName("android.app.admin.IDevicePolicyManager");
        // Stands in for the policy service: getCurrentFailedPasswordAttempts answers n, other
        // boolean methods false, int methods 0, everything else null.
        Object dps = Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (p, m, a) ->
                m.getName().equals("getCurrentFailedPasswordAttempts") ? (Object) n
                        : m.getReturnType() == boolean.class ? (Object) false : m.getReturnType() == int.class ? (Object) 0 : null);
        // The DevicePolicyManager reads the count through mService, so onPasswordFailed sees n
        // attempts.
        ReflectionHelpers.setField(app.getSystemService(DevicePolicyManager.class), "mService", dps);
        new TheftAdminReceiver().onPasswordFailed(app, new Intent(), Process.myUserHandle());
    }

    /** A push as Firebase delivers it, handled on the push service's own thread. */
    private void push(String type) throws Exception {
        PushService push = Robolectric.buildService(PushService.class, new Intent(FirebaseMessagingService.ACTION_MESSAGE)
                .putExtra("type", type)).create().startCommand(0, 1).get();
        // The push is handled on the service's own thread. Polling up to 250 times 20 ms, five
        // seconds, waits for it to stop itself.
        for (int i = 0; i < 250 && !shadowOf(push).isStoppedBySelf(); i++) Thread.sleep(20);
    }

    @Test
    public void antitheftPushWakesProtectionAndReachesDartAsCheckTheft() throws Exception {
        push("antitheft");
        // Protection is off at first, so neither an anti-theft push nor, once it is on, another
        // push type wakes the service.
        assertNull("protection off: nothing is started", shadowOf(app).getNextStartedService());
        ProtectionControl.setEnabled(app, true);
        push("news");
        assertNull(shadowOf(app).getNextStartedService());
        push("antitheft");
        Intent wake = shadowOf(app).getNextStartedService();
        assertEquals("com.norvovel.antivirus.CHECK_THEFT", wake.getAction());
        service = ProtectionServiceTest.run(wake);
        s = service.get();
        // Once Dart is ready, the intent from the next push goes to the same running service, and
        // across both wakes checkTheft reaches Dart exactly once.
        call("ready");
        push("antitheft");
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(1, ProtectionServiceTest.sent(s, "checkTheft").size());
    }

    @Test
    public void ringPostsNotification50AndStopRingClearsIt() {
        // Every sound source reports a 60 s length, so the player can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Alarm volume 2 is the value the stop must restore after the ring raises it to the
        // maximum.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        start();

        assertEquals(Boolean.TRUE, call("theftRing").value);
        assertEquals("anti_theft", shadowOf(nm).getNotification(50).getChannelId());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // Ringing again while it rings keeps the volume from before the first ring.
        assertEquals(Boolean.TRUE, call("theftRing").value);
        // STOP_RING clears notification 50, releases the player and puts the volume back to 2.
        service.withIntent(new Intent(app, ProtectionService.class).setAction("com.norvovel.antivirus.STOP_RING"))
                .startCommand(0, 2);
        assertNull(shadowOf(nm).getNotification(50));
        assertNull(AntiTheftManager.mediaPlayer);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));

        // Nobody stops it: it ends by itself after two minutes, its notification with it.
        assertEquals(Boolean.TRUE, call("theftRing").value);
        // At 119 s the ring still sounds. The automatic stop is posted for 120 s, so one more
        // second ends it.
        idleFor(119_000);
        assertNotNull(shadowOf(nm).getNotification(50));
        idleFor(1_000);
        assertNull(shadowOf(nm).getNotification(50));
    }

    @Test
    public void locateAnswersFromAFreshFixOrAnUpdateAndErrsWhenLocationIsOff() {
        // With the admin receiver active, all four capabilities are listed, in this order.
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(app, TheftAdminReceiver.class));
        start();
        assertEquals(List.of("ring", "lock", "locate", "simAlert"), new ArrayList<>((List) call("theftCapabilities").value));

        // A GPS fix 10 s old with 10 m accuracy answers at once.
        shadowOf(lm).setLastKnownLocation(GPS, fix(GPS, 10_000, 10f));
        Map at = (Map) call("theftLocate").value;
        assertEquals(52.52, (Double) at.get("lat"), 1e-9);
        assertEquals(10L, ((Number) at.get("ageSeconds")).longValue());

        // With no last-known fix the reply stays pending until an update arrives. After the 5 m
        // update answers, no listener is left registered.
        shadowOf(lm).setLastKnownLocation(GPS, null);
        ChannelReply pending = send("theftLocate");
        assertFalse(pending.done);
        shadowOf(lm).simulateLocation(fix(GPS, 0, 5f));
        ProtectionServiceTest.idle();
        assertEquals(5.0, accuracy(pending), 1e-9);
        assertTrue("listeners removed", shadowOf(lm).getRequestLocationUpdateListeners().isEmpty());

        // With location off the call fails at once instead of waiting.
        shadowOf(lm).setLocationEnabled(false);
        ChannelReply off = call("theftLocate");
        assertEquals("location_unavailable", off.errorCode);
        assertEquals("location is switched off on the phone", off.errorMessage);
    }

    @Test
    public void staleOrCoarseFixesWaitAndTheTimeoutAnswersWithTheBest() {
        start();
        // One fix is 90 s old with 10 m accuracy and the other 30 s old with 40 m; neither
        // answers. Nor does a fresh 60 m update, and after 20 s the timeout answers with accuracy
        // 60.
        shadowOf(lm).setLastKnownLocation(GPS, fix(GPS, 90_000, 10f));
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 30_000, 40f));
        ChannelReply pending = send("theftLocate");
        assertFalse("neither a 90 s old fix nor a 40 m one answers at once", pending.done);
        shadowOf(lm).simulateLocation(fix(GPS, 0, 60f));
        ProtectionServiceTest.idle();
        assertFalse("a coarse update waits for a better one", pending.done);
        idleFor(20_000);
        assertEquals(60.0, accuracy(pending), 1e-9);
    }

    @Test
    public void simSwapAndWrongPinsLeaveEventsHandedOutOnce() throws Exception {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // One modem, a ready SIM and subscription 1 before the start; swapping to subscription 2
        // and broadcasting SIM_STATE_CHANGED is what makes the service record a SIM change.
        shadowOf(tm).setActiveModemCount(1);
        shadowOf(tm).setSimState(0, TelephonyManager.SIM_STATE_READY);
        SubscriptionManager sm = app.getSystemService(SubscriptionManager.class);
        shadowOf(sm).setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo());
        start();
        shadowOf(sm).setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(2).buildSubscriptionInfo());
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        ProtectionServiceTest.idle();
        for (int n = 1; n <= 4; n++) failedUnlocks(n); // only the third counts

        // takeTheftEvents hands out the SIM change first, then the wrong-PIN event, and empties
        // the queue, so the second call returns an empty list.
        List events = (List) call("takeTheftEvents").value;
        assertEquals(2, events.size());
        assertEquals("simChanged", ((Map) events.get(0)).get("type"));
        assertEquals(Map.of("type", "wrongPin", "detail", "3 wrong attempts in a row"), events.get(1));
        assertEquals(List.of(), call("takeTheftEvents").value);
        // The events woke the service with CHECK_THEFT, and only once for both of them.
        assertEquals("com.norvovel.antivirus.CHECK_THEFT", shadowOf(app).getNextStartedService().getAction());
        assertNull("woken once", shadowOf(app).getNextStartedService());
    }
}
