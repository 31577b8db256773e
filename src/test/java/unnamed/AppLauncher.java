/*
 * Replays a script of calls against the real app under Robolectric and prints what happens. run
 * reads the file named by the calls property and launches MainActivity. It then treats each line
 * as either a device setting (lines starting with @, handled by device) or a call on a channel. A
 * channel call goes over MainActivity's message bus, or over the running ProtectionService's bus
 * when the channel is norvovel/background. After each line, hostServices acts as the host for
 * services that were started or stopped, and printDartCalls prints only the Dart calls each bus
 * gained since its last print. Running hostServices first matters: protection exists only once a
 * ProtectionService start intent has been run.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.norvovel.antivirus.MainActivity;
import com.norvovel.antivirus.ProtectionService;
import com.norvovel.antivirus.TheftAdminReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start command, not a test (pom.xml leaves it out of plain runs):
 * {@code mvn -q test -Dtest=AppLauncher -Dcalls=calls.txt}. Launches MainActivity, sends each line
 * {@code <channel> <method> [JSON arguments]} of the calls file through the engine stand-in and prints
 * the reply, then the calls the app made toward Dart. Services the app starts are run as the host would:
 * a ProtectionService is created and given its commands, and answers "norvovel/background".
 * Lines starting with {@code @} set up the phone as a person would: {@code @grant PERMISSION...},
 * {@code @location LAT LNG} (location on, a fresh gps fix), {@code @playServices} (installed),
 * {@code @camera CODE} (what the code scanner sees), {@code @offer PRODUCT BASEPLAN} (the store's
 * catalog), {@code @install PACKAGE} (an app installed), {@code @accessibility SERVICE...} (the
 * enabled accessibility services), {@code @wifi} (the phone joins a Wi-Fi network),
 * {@code @share TEXT} (text shared to the app).
 * The phone has an alarm sound, so ringing plays.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Per bus, the number of its dartCalls already printed; keyed by object identity, so each bus
     * instance has its own count.
     */
    private final Map<MessageBus, Integer> printed = new IdentityHashMap<>();
    private ActivityController<MainActivity> main;
    /**
     * Null while no ProtectionService runs; hostServices sets it on the first start and clears it
     * again when the service is stopped.
     */
    private ServiceController<ProtectionService> protection;
    /**
     * Never reset, so start ids keep rising (1, 2, 3, ...) even after one ProtectionService is
     * destroyed and another is built.
     */
    private int startId;

    @Test
    public void run() throws Exception {
        String path = System.getProperty("calls", "");
        // Rejects an empty path and a property left as an unexpanded ${...} placeholder.
        assertTrue("name the calls file: -Dcalls=calls.txt", path.length() > 0 && !path.startsWith("${"));
        File file = new File(path);
        if (!file.isAbsolute()) {
            // A relative path resolves against basedir, or else user.dir, so "calls.txt" becomes
            // <basedir>/calls.txt.
            file = new File(System.getProperty("basedir", System.getProperty("user.dir")), path);
        }
        // Gives every media source a 1000 ms duration and no preparation delay, so a MediaPlayer
        // the app prepares can actually play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The activity is brought to the resumed state before any line runs, so channel calls
        // reach a fully started app.
        main = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        MainActivity activity = main.get();
        MessageBus platform = activity.flutterEngine.info.messenger;
        // Runs any service MainActivity started while it was launching, before the first line.
        hostServices();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("@")) {
                // Example: "@location 48.1 11.5" reaches device as ["location", "48.1", "11.5"].
                device(line.substring(1).trim().split("\\s+"));
                printDartCalls(platform);
                if (protection != null) {
                    printDartCalls(protection.get().backend.info.messenger);
                }
                continue;
            }
            // A limit of 3 keeps JSON arguments that contain spaces in one piece, e.g.
            // 'norvovel/platform appLockSetPin {"pin": "1234"}' splits into channel, method and
            // the JSON.
            String[] parts = line.trim().split("\\s+", 3);
            // Skips blank lines, where trimming and splitting leaves a single empty part, as well
            // as # comments and lines that hold only a channel.
            if (parts[0].isEmpty() || parts[0].startsWith("#") || parts.length < 2) {
                continue;
            }
            // nextValue parses only the first JSON value on the line; args stays null when no
            // arguments are given.
            Object args = parts.length > 2 ? plain(new JSONTokener(parts[2]).nextValue()) : null;
            // A norvovel/background call falls back to the platform bus when no ProtectionService
            // is running.
            boolean background = parts[0].equals("norvovel/background") && protection != null;
            MessageBus bus = background ? protection.get().backend.info.messenger : platform;
            System.out.println("> " + parts[0] + " " + parts[1]);
            try {
                System.out.println("  " + Channels.call(bus, parts[0], parts[1], args));
            } catch (AssertionError e) {
                System.out.println("  " + e.getMessage());
            }
            // Services the call started or stopped are handled before printing, so a newly started
            // service's Dart calls show up on this same line.
            hostServices();
            printDartCalls(platform);
            if (protection != null) {
                printDartCalls(protection.get().backend.info.messenger);
            }
        }
    }

    /** The phone's part of a run: permissions, location, Play services, camera, store catalog. */
    private void device(String[] words) {
        System.out.println("@ " + String.join(" ", words));
        switch (words[0]) {
            case "grant":
                // Every word after "grant" is granted as one permission name.
                Shadows.shadowOf(app).grantPermissions(Arrays.copyOfRange(words, 1, words.length));
                break;
            case "location":
                LocationManager lm = app.getSystemService(LocationManager.class);
                Shadows.shadowOf(lm).setLocationEnabled(true);
                Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(words[1]));
                fix.setLongitude(Double.parseDouble(words[2]));
                fix.setAccuracy(10);
                // Stamped with the current wall time and elapsed time, so the fix counts as fresh.
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
                break;
            case "playServices":
                PackageInfo services = new PackageInfo();
                services.packageName = "com.google.android.gms";
                services.versionCode = 231500000;
                services.applicationInfo = new ApplicationInfo();
                services.applicationInfo.packageName = services.packageName;
                Shadows.shadowOf(app.getPackageManager()).installPackage(services);
                break;
            case "admin":
                // Makes TheftAdminReceiver an active device admin.
                Shadows.shadowOf(app.getSystemService(DevicePolicyManager.class))
                        .setActiveAdmin(new ComponentName(app, TheftAdminReceiver.class));
                break;
            case "camera":
                // Kept in a static field of ScanModules, so it holds until the next @camera.
                ScanModules.cameraCode = words[1];
                break;
            case "offer":
                // Each product gets a single base plan; a later @offer for the same product
                // replaces it.
                BillingClientImpl.catalog.put(words[1], List.of(words[2]));
                break;
            case "install":
                PackageInfo info = new PackageInfo();
                info.packageName = words[1];
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = words[1];
                Shadows.shadowOf(app.getPackageManager()).installPackage(info);
                // Broadcast after installing, with data such as "package:com.example.mail", so the
                // app's receivers learn of the new package.
                app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + words[1])));
                break;
            case "accessibility":
                String name = "enabled_accessibility_services";
                // Services are joined with colons, e.g. "@accessibility a/.S b/.T" stores
                // "a/.S:b/.T"; notifyChange then wakes observers of that setting.
                Settings.Secure.putString(app.getContentResolver(), name,
                        String.join(":", Arrays.copyOfRange(words, 1, words.length)));
                app.getContentResolver().notifyChange(Settings.Secure.getUriFor(name), null);
                break;
            case "share":
                // Delivered to the running activity as a new intent; the words are rejoined with
                // single spaces, so any original spacing is lost.
                main.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, String.join(" ", Arrays.copyOfRange(words, 1, words.length))));
                break;
            case "wifi":
                ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
                Network wifi = ShadowNetwork.newInstance(100);
                Shadows.shadowOf(cm).addNetwork(wifi, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
                NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
                Shadows.shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                Shadows.shadowOf(cm).setNetworkCapabilities(wifi, caps);
                // Each network callback the app registered is told directly that the Wi-Fi network
                // is available.
                for (ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(cm).getNetworkCallbacks()) {
                    callback.onAvailable(wifi);
                }
                break;
            default:
                // An unknown setting still falls through to the idle below.
                System.out.println("  unknown setting");
        }
        // The phone's time goes on a little, so that what the setting set off (debounced work) runs.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The host's part: runs started ProtectionService intents, destroys it when stopped. */
    private void hostServices() {
        ShadowApplication shadow = Shadows.shadowOf(app);
        // Drains the queue of started-service intents until it is empty.
        for (Intent intent; (intent = shadow.getNextStartedService()) != null; ) {
            // Intents without a component are named by their string form.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : String.valueOf(intent);
            if (!name.equals(ProtectionService.class.getName())) {
                System.out.println("  (service started, not run here: " + name + ")");
            } else if (protection == null) {
                // The first start builds and creates the service with its intent; later starts
                // reuse the same instance with the new intent.
                protection = Robolectric.buildService(ProtectionService.class, intent).create().startCommand(0, ++startId);
            } else {
                protection.withIntent(intent).startCommand(0, ++startId);
            }
        }
        // On a stop, the service's last Dart calls are printed before it is destroyed; once
        // protection is null, background calls go to the platform bus.
        for (Intent intent; (intent = shadow.getNextStoppedService()) != null; ) {
            if (protection != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(ProtectionService.class.getName())) {
                printDartCalls(protection.get().backend.info.messenger);
                protection.destroy();
                protection = null;
            }
        }
    }

    /**
     * Example: if 3 calls were printed and the bus now holds 5, entries 3 and 4 are printed and 5
     * is stored.
     */
    private void printDartCalls(MessageBus bus) {
        // Copied first, so the size and the sublist come from the same snapshot.
        List<Object[]> calls = new ArrayList<>(bus.dartCalls);
        int from = printed.getOrDefault(bus, 0);
        for (Object[] call : calls.subList(from, calls.size())) {
            // Each entry prints its first two elements, plus its third when that is not null.
            System.out.println("  < dart " + call[0] + " " + call[1] + (call[2] != null ? " " + call[2] : ""));
        }
        printed.put(bus, calls.size());
    }

    /** JSON value as plain Maps, Lists, Strings, numbers and Booleans. */
    private static Object plain(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Recurses into nested objects; the keys keep the order that keys() returned them
                // in.
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null; strings, numbers and booleans pass through as the
        // tokener produced them.
        return json == JSONObject.NULL ? null : json;
    }
}
