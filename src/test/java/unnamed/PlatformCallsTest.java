/*
 * Drives the main activity's platform channel through its message bus and checks each method's
 * reply, along with the intents or state the reply leaves behind. call() builds an activity
 * lazily, except where a test first builds its own activity from a launching intent. app() builds
 * fake package records that the shadow package manager installs, so the installed-apps and QR-scan
 * calls can see them. Replies carry a status, a value and an error code, and each assertion reads
 * whichever part that method uses.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.norvovel.antivirus.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlatformCallsTest {
    MainActivity activity;

    /**
     * Builds and sets up the activity only on first use, so later calls in the same test reach the
     * same activity and its engine messenger.
     */
    ChannelReply call(String method, Object args) {
        if (activity == null) activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Channels.call(activity.flutterEngine.info.messenger, "norvovel/platform", method, args);
    }

    /**
     * Fakes a package with version code 21, the given permissions and the label "Label of " plus
     * the name; system sets FLAG_SYSTEM, and apkPath becomes sourceDir, which the hash and size
     * checks read.
     */
    static PackageInfo app(String name, boolean system, String apkPath, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.setLongVersionCode(21);
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = "Label of " + name;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo.sourceDir = apkPath;
        return info;
    }

    @Test
    public void deviceLinksAndUninstall() {
        // An unknown method replies notImplemented rather than an error.
        assertEquals("notImplemented", call("noSuchMethod", null).status);
        assertEquals(activity.getFilesDir().getAbsolutePath(), call("getDataDir", null).value);
        assertNotNull(call("deviceName", null).value);
        assertEquals("success", call("wifiFacts", null).status);
        // Only https links with a host are opened: plain http and an empty host both come back as
        // bad_args.
        assertEquals("bad_args", call("openUrl", "http://example.com").errorCode);
        assertEquals("bad_args", call("openUrl", "https:///path").errorCode);
        assertEquals(Boolean.TRUE, call("openUrl", "https://example.com/help").value);
        // A successful open starts an ACTION_VIEW activity, which the shadow records.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("bad_args", call("uninstallApp", null).errorCode);
        // The package must be passed as a bare string; a map holding the same name is rejected.
        assertEquals("bad_args", call("uninstallApp", Map.of("package", "com.example.x")).errorCode);
        call("uninstallApp", "com.example.x");
        // The uninstall intent carries the package as a package: URI.
        assertEquals("package:com.example.x", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void sharedTextIsHandedOutOnce() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "is this link safe?");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, send).setup();
        activity = controller.get();
        // Shared text is handed out once, so the second take returns null.
        assertEquals("is this link safe?", call("takeSharedText", null).value);
        assertNull(call("takeSharedText", null).value);
        // A new intent replaces the pending text; 25000 characters come back cut to 20000.
        controller.newIntent(new Intent(Intent.ACTION_PROCESS_TEXT).putExtra(Intent.EXTRA_PROCESS_TEXT, "x".repeat(25000)));
        assertEquals(20000, ((String) call("takeSharedText", null).value).length());
        // A send with a non-text type leaves nothing to take.
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_TEXT, "no"));
        assertNull(call("takeSharedText", null).value);
    }

    @Test
    public void pushTokenStaysTheSameAndSignInFindsNoCredential() {
        String token = (String) call("pushToken", null).value;
        assertNotNull(token);
        // The token stays the same across calls within one activity.
        assertEquals(token, call("pushToken", null).value);
        assertEquals("bad_args", call("googleSignIn", Map.of()).errorCode);
        ChannelReply signIn = call("googleSignIn", Map.of("webClientId", "123-abc.apps.example.com"));
        assertEquals("error", signIn.status);
        // With a client id present the call gets past the argument check and fails at a later
        // step.
        assertNotEquals("bad_args", signIn.errorCode);
    }

    @Test
    public void scanQrCodeChecksPlayServicesThenReadsTheCamera() {
        // Without the services package installed, the scan fails with code 207 before the camera
        // is read.
        assertEquals("207", call("scanQrCode", null).errorCode);
        PackageInfo services = app("com.google.android.gms", true, null);
        // The fake services package gets a version code so the scan goes past the availability
        // check.
        services.versionCode = 231500000;
        shadowOf(activity.getPackageManager()).installPackage(services);
        try {
            // cameraCode sets what the camera returns, and null makes the scan fail with 201; the
            // finally block resets it so other tests start with no code.
            ScanModules.cameraCode = "WIFI:S:home;T:WPA;P:secret;;";
            assertEquals("WIFI:S:home;T:WPA;P:secret;;", call("scanQrCode", null).value);
            ScanModules.cameraCode = null;
            assertEquals("201", call("scanQrCode", null).errorCode);
        } finally {
            ScanModules.cameraCode = null;
        }
    }

    /**
     * Returns the first map whose packageName equals name, or null; it throws if any map lacks
     * packageName.
     */
    static Map find(List<Map> apps, String name) {
        return apps.stream().filter(a -> a.get("packageName").equals(name)).findFirst().orElse(null);
    }

    @Test
    public void installedAppsCarryWhatAScanNeeds() throws Exception {
        // Creates the activity before its cache dir is used.
        call("getDataDir", null);
        File apk = new File(activity.getCacheDir(), "game.apk");
        Files.write(apk.toPath(), "apk-bytes".getBytes());
        shadowOf(activity.getPackageManager()).installPackage(app("com.example.game", false, apk.getPath(), "android.permission.READ_SMS"));
        shadowOf(activity.getPackageManager()).installPackage(app("com.example.system", true, null));

        List<Map> apps = (List<Map>) call("getInstalledApps", Map.of("hashes", true)).value;
        Map game = find(apps, "com.example.game");
        // The version code 21 comes back as a long, and apkSize 9 is the byte length of
        // "apk-bytes".
        assertEquals(List.of("Label of com.example.game", 21L, false, List.of("android.permission.READ_SMS"), 9L),
                List.of(game.get("name"), game.get("versionCode"), game.get("system"), game.get("permissions"), game.get("apkSize")));
        StringBuilder hex = new StringBuilder();
        // Computes the expected lowercase hex SHA-256 of the same bytes written into the APK file.
        for (byte b : MessageDigest.getInstance("SHA-256").digest("apk-bytes".getBytes())) hex.append(String.format("%02x", b));
        assertEquals(hex.toString(), game.get("sha256"));
        // System apps are left out unless includeSystem is requested.
        assertNull(find(apps, "com.example.system"));

        List<Map> all = (List<Map>) call("getInstalledApps", Map.of("includeSystem", true)).value;
        assertNotNull(find(all, "com.example.system"));
        // Without the hashes option the sha256 key is absent.
        assertFalse(find(all, "com.example.game").containsKey("sha256"));
    }
}
