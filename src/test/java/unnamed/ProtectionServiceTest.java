/*
 * Tests the background protection service. It covers starting and stopping the service through the
 * platform channel, its foreground and alert notifications, the restart rules at boot and after an
 * update, and how its watchers hold events until the Dart side says ready. run() creates and
 * starts the service from an intent, call() talks to it on the background channel, and sent()
 * reads what the service pushed toward Dart on that channel. idle() runs queued main-looper work
 * so broadcasts and posted callbacks are delivered before assertions.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.norvovel.antivirus.BootReceiver;
import com.norvovel.antivirus.MainActivity;
import com.norvovel.antivirus.ProtectionService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ProtectionServiceTest {
    static final String BG = "norvovel/background";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<ProtectionService> service;

    @After
    public void stop() {
        // Destroys the service only if it is still running, because a test may already have
        // destroyed it.
        if (service != null && ProtectionService.running) service.destroy();
    }

    static ServiceController<ProtectionService> run(Intent intent) {
        // Delivers a single start command, with flags 0 and start id 1.
        return Robolectric.buildService(ProtectionService.class, intent).create().startCommand(0, 1);
    }

    static ChannelReply call(ProtectionService s, String method, Object args) {
        return Channels.call(s.backend.info.messenger, BG, method, args);
    }

    /**
     * Scans a copy of the recorded outgoing calls and keeps the argument of each one on the
     * background channel whose method matches; each record holds channel, method and argument in
     * that order.
     */
    static List<Object> sent(ProtectionService s, String method) {
        List<Object> args = new ArrayList<>();
        for (Object[] c : new ArrayList<>(s.backend.info.messenger.dartCalls)) {
            if (c[0].equals(BG) && c[1].equals(method)) args.add(c[2]);
        }
        return args;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAndStopThroughThePlatformChannel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageBus platform = activity.flutterEngine.info.messenger;
        assertEquals(Boolean.TRUE, Channels.call(platform, "norvovel/platform", "startBackgroundProtection", null).value);
        // The platform call only asks the system to start the service; the test builds the service
        // from the recorded start intent.
        service = run(shadowOf(app).getNextStartedService());
        ProtectionService s = service.get();
        assertEquals(Boolean.TRUE, Channels.call(platform, "norvovel/platform", "isBackgroundProtectionRunning", null).value);
        // The foreground notification uses the protection_status channel.
        assertEquals("protection_status", shadowOf(s).getLastForegroundNotification().getChannelId());

        assertEquals("success", call(s, "ready", null).status);
        call(s, "notify", Map.of("title", "Threat found", "message", "com.example.bad is harmful"));
        call(s, "notify", Map.of("message", "second"));
        // Two notify calls, one without a title, must produce two alerts on threat_alerts; a
        // shared id would leave only one.
        int alerts = 0;
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if ("threat_alerts".equals(n.getChannelId())) alerts++;
        }
        assertEquals("each alert keeps its own id", 2, alerts);
        assertEquals("notImplemented", call(s, "noSuchMethod", null).status);

        assertNull(Channels.call(platform, "norvovel/platform", "stopBackgroundProtection", null).value);
        // Stopping through the platform channel sends a stop request for the service class.
        assertEquals(ProtectionService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(ProtectionService.running);
        // After the user has stopped protection, a boot broadcast starts nothing.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull("stopped by the user, not restarted at boot", shadowOf(app).getNextStartedService());
        // Turning the stored flag back on makes a package-replaced broadcast start the service
        // again.
        ProtectionControl.setEnabled(app, true);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertEquals("restarted after an update", ProtectionService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void watchersQueueUntilReadyThenSendDirectly() throws Exception {
        // Sets up a connected Wi-Fi network with Wi-Fi transport capabilities, so the network
        // watcher has one to report.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        Network wifi = ShadowNetwork.newInstance(77);
        shadowOf(cm).addNetwork(wifi, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(wifi, caps);
        service = run(new Intent(app, ProtectionService.class));
        ProtectionService s = service.get();
        // Waits for the work the start queued on the executor, then drains the looper, so later
        // assertions do not race startup.
        s.executor.submit(() -> { }).get(); // the start's accessibility snapshot
        idle();

        added("com.example.fresh", false);
        added("com.example.updated", true);
        ContentResolver resolver = app.getContentResolver();
        // Lists two colon-separated components, and the change notification makes the settings
        // observer fire.
        Settings.Secure.putString(resolver, "enabled_accessibility_services", "com.example.spy/.Reader:com.example.tb/.Talk");
        resolver.notifyChange(Settings.Secure.getUriFor("enabled_accessibility_services"), null);
        // Only the service's own callbacks get the events, and an availability change plus a link
        // change make a burst.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            if (!(cb instanceof NetworkChangeCallback)) continue;
            cb.onAvailable(wifi);
            cb.onLinkPropertiesChanged(wifi, null);
        }
        // Advancing the clock by the debounce interval lets the burst collapse into a single
        // pending report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NetworkMonitor.DEBOUNCE_MS));
        // Before ready nothing is sent: app, accessibility and Wi-Fi events are all held back.
        assertEquals(0, sent(s, "appInstalled").size() + sent(s, "accessibilityChanged").size() + sent(s, "wifiChanged").size());

        // Ready flushes the held events: only the fresh install (EXTRA_REPLACING false), the split
        // accessibility list, and one Wi-Fi report with systemChecked true.
        assertEquals("success", call(s, "ready", null).status);
        List<Object> apps = sent(s, "appInstalled");
        assertEquals("only the new install, not the update", 1, apps.size());
        assertEquals("com.example.fresh", ((Map) apps.get(0)).get("packageName"));
        assertEquals(List.of(List.of("com.example.spy/.Reader", "com.example.tb/.Talk")), sent(s, "accessibilityChanged"));
        List<Object> wifiCalls = sent(s, "wifiChanged");
        assertEquals("a burst of changes counts once", 1, wifiCalls.size());
        assertEquals(Boolean.TRUE, ((Map) wifiCalls.get(0)).get("systemChecked"));

        // After ready, a new install is sent at once, as the second appInstalled call.
        added("com.example.later", false);
        assertEquals("com.example.later", ((Map) sent(s, "appInstalled").get(1)).get("packageName"));
    }

    /**
     * Installs a bare package record, broadcasts PACKAGE_ADDED with EXTRA_REPLACING set to update,
     * and drains the looper so the receiver runs.
     */
    private void added(String pkg, boolean update) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
                .putExtra(Intent.EXTRA_REPLACING, update));
        idle();
    }
}
