package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

    static ChannelReply call(MainActivity activity, String method, Object args) {
        return Channels.call(activity.flutterEngine.info.messenger, "norvovel/platform", method, args);
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static PackageInfo app(String name, boolean system, String apkPath, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = "2.1";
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
    public void deviceStorageLinksAndUninstall() {
        MainActivity activity = start();
        assertEquals(activity.getFilesDir().getAbsolutePath(), call(activity, "getDataDir", null).value);
        assertNotNull(call(activity, "deviceName", null).value);
        assertEquals("success", call(activity, "hasStorageAccess", null).status);
        assertEquals("success", call(activity, "wifiFacts", null).status);
        assertEquals("notImplemented", call(activity, "noSuchMethod", null).status);

        assertEquals("bad_args", call(activity, "openUrl", "http://example.com").errorCode);
        assertEquals("bad_args", call(activity, "openUrl", "https:///path").errorCode);
        assertEquals(Boolean.TRUE, call(activity, "openUrl", "https://example.com/help").value);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        assertEquals("bad_args", call(activity, "uninstallApp", null).errorCode);
        assertEquals("bad_args", call(activity, "uninstallApp", Map.of("package", "com.example.x")).errorCode);
        assertEquals("success", call(activity, "uninstallApp", "com.example.x").status);
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.x", delete.getDataString());
    }

    @Test
    public void sharedTextIsHandedOutOnce() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "is this link safe?");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, send).setup();
        MainActivity activity = controller.get();
        assertEquals("is this link safe?", call(activity, "takeSharedText", null).value);
        assertNull(call(activity, "takeSharedText", null).value);

        controller.newIntent(new Intent(Intent.ACTION_PROCESS_TEXT).putExtra(Intent.EXTRA_PROCESS_TEXT, "x".repeat(25000)));
        assertEquals(20000, ((String) call(activity, "takeSharedText", null).value).length());
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_TEXT, "not text"));
        assertNull(call(activity, "takeSharedText", null).value);
    }

    @Test
    public void pushTokenStaysTheSame() {
        MainActivity activity = start();
        String token = (String) call(activity, "pushToken", null).value;
        assertNotNull(token);
        assertEquals(token, call(activity, "pushToken", null).value);
    }

    @Test
    public void googleSignInNeedsAClientIdAndFindsNoCredential() {
        MainActivity activity = start();
        assertEquals("bad_args", call(activity, "googleSignIn", Map.of()).errorCode);
        ChannelReply reply = call(activity, "googleSignIn", Map.of("webClientId", "123-abc.apps.example.com"));
        assertEquals("error", reply.status);
        assertNotEquals("bad_args", reply.errorCode);
    }

    @Test
    public void scanQrCodeChecksPlayServicesThenReadsTheCamera() {
        MainActivity activity = start();
        assertEquals("207", call(activity, "scanQrCode", null).errorCode);

        PackageInfo services = app("com.google.android.gms", true, null);
        services.versionCode = 231500000;
        shadowOf(activity.getPackageManager()).installPackage(services);
        ScanModules.cameraCode = "WIFI:S:home;T:WPA;P:secret;;";
        try {
            assertEquals("WIFI:S:home;T:WPA;P:secret;;", call(activity, "scanQrCode", null).value);
            ScanModules.cameraCode = null;
            assertEquals("201", call(activity, "scanQrCode", null).errorCode);
        } finally {
            ScanModules.cameraCode = null;
        }
    }

    @Test
    public void installedAppsCarryWhatAScanNeeds() throws Exception {
        MainActivity activity = start();
        File apk = new File(activity.getCacheDir(), "game.apk");
        Files.write(apk.toPath(), "apk-bytes".getBytes());
        shadowOf(activity.getPackageManager()).installPackage(
                app("com.example.game", false, apk.getPath(), "android.permission.READ_SMS"));
        shadowOf(activity.getPackageManager()).installPackage(app("com.example.system", true, null));

        List<Map> apps = (List<Map>) call(activity, "getInstalledApps", Map.of("hashes", true)).value;
        Map game = apps.stream().filter(a -> a.get("packageName").equals("com.example.game")).findFirst().get();
        assertEquals("Label of com.example.game", game.get("name"));
        assertEquals(21L, game.get("versionCode"));
        assertEquals(Boolean.FALSE, game.get("system"));
        assertEquals(List.of("android.permission.READ_SMS"), game.get("permissions"));
        assertEquals(9L, game.get("apkSize"));
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest("apk-bytes".getBytes())) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), game.get("sha256"));
        assertFalse(apps.stream().anyMatch(a -> a.get("packageName").equals("com.example.system")));

        List<Map> all = (List<Map>) call(activity, "getInstalledApps", Map.of("includeSystem", true)).value;
        assertTrue(all.stream().anyMatch(a -> a.get("packageName").equals("com.example.system")));
        assertFalse(all.get(0).containsKey("sha256"));
    }
}
