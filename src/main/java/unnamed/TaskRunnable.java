/*
 * Runs the work through StatusTask.answer, so the app list, or any exception's message as the
 * error "failed", is posted back on the activity's main handler. Only kind 3 does work. flag reads
 * the call's two boolean options; installedApps asks PackageManager for every package with its
 * requested permissions, sorts and filters them and builds one map per app. It uses installer and
 * sha256 for two of each map's fields, and both give null on any exception, so one bad package
 * never fails the whole reply.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.norvovel.antivirus.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A platform call's work on the activity's executor, replied on the main thread.
 *
 * kind 3 (getInstalledApps): the installed apps as a scan needs them, one map each, by package
 * name: packageName, name (label), versionName, versionCode, system, enabled, installer,
 * firstInstallTime, lastUpdateTime, targetSdk, apkPath, apkSize and the requested permissions.
 * Arguments: includeSystem (default false) also lists system apps; hashes (default false) adds
 * each APK's SHA-256 (sha256, hex; null when the file cannot be read).
 */
public final class TaskRunnable implements Runnable {
    public final ApiDefinition call;
    public final MainActivity activity;
    public final BridgeResponder responder;
    public final int kind;

    public TaskRunnable(ApiDefinition call, MainActivity activity, BridgeResponder responder, int kind) {
        this.call = call;
        this.activity = activity;
        this.responder = responder;
        this.kind = kind;
    }

    @Override
    public void run() {
        // An unknown kind throws inside the callable, so it too reaches Dart as a "failed" error
        // rather than escaping on the executor.
        StatusTask.answer(activity.mainHandler, responder, () -> {
            if (kind != 3) {
                throw new IllegalStateException("TaskRunnable kind " + kind);
            }
            return installedApps(flag("includeSystem"), flag("hashes"));
        });
    }

    private boolean flag(String name) {
        // Arguments that are not a Map, a missing key, or a non-Boolean value such as the string
        // "true" all count as false; only Boolean.TRUE turns an option on.
        Object value = call.arguments instanceof Map ? ((Map) call.arguments).get(name) : null;
        return Boolean.TRUE.equals(value);
    }

    @SuppressWarnings("deprecation")
    private List<Map<String, Object>> installedApps(boolean includeSystem, boolean hashes) {
        PackageManager pm = activity.getPackageManager();
        // API 33 and up take the PackageInfoFlags overload, earlier releases the int one.
        // GET_PERMISSIONS is what fills requestedPermissions.
        List<PackageInfo> packages = Build.VERSION.SDK_INT >= 33
                ? pm.getInstalledPackages(PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS))
                : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        // Sorting a copy leaves the list PackageManager returned untouched. compareTo orders by
        // char value, so "Com.b" comes before "com.a".
        ArrayList<PackageInfo> sorted = new ArrayList<>(packages);
        sorted.sort((a, b) -> a.packageName.compareTo(b.packageName));
        List<Map<String, Object>> apps = new ArrayList<>();
        for (PackageInfo info : sorted) {
            ApplicationInfo app = info.applicationInfo;
            // A package without ApplicationInfo counts as non-system and enabled, with its package
            // name as label, targetSdk 0, a null apkPath and size 0.
            boolean system = app != null && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (system && !includeSystem) {
                continue;
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("packageName", info.packageName);
            entry.put("name", app != null ? String.valueOf(pm.getApplicationLabel(app)) : info.packageName);
            entry.put("versionName", info.versionName);
            // getLongVersionCode puts versionCodeMajor in the high 32 bits, so the value can
            // exceed an int.
            entry.put("versionCode", Long.valueOf(info.getLongVersionCode()));
            entry.put("system", Boolean.valueOf(system));
            entry.put("enabled", Boolean.valueOf(app == null || app.enabled));
            entry.put("installer", installer(pm, info.packageName));
            entry.put("firstInstallTime", Long.valueOf(info.firstInstallTime));
            entry.put("lastUpdateTime", Long.valueOf(info.lastUpdateTime));
            entry.put("targetSdk", Integer.valueOf(app != null ? app.targetSdkVersion : 0));
            String apkPath = app != null ? app.sourceDir : null;
            File apk = apkPath != null ? new File(apkPath) : null;
            entry.put("apkPath", apkPath);
            // The isFile check is repeated at the hash, so a path that is missing or not a regular
            // file gives size 0 and sha256 null.
            entry.put("apkSize", Long.valueOf(apk != null && apk.isFile() ? apk.length() : 0L));
            // Dart always gets a list here, empty when the app requests no permissions.
            entry.put("permissions", info.requestedPermissions != null
                    ? new ArrayList<>(Arrays.asList(info.requestedPermissions)) : new ArrayList<>());
            // The sha256 key is present only when hashes were asked for, and then on every entry,
            // even when its value is null.
            if (hashes) {
                entry.put("sha256", apk != null && apk.isFile() ? sha256(apk) : null);
            }
            apps.add(entry);
        }
        return apps;
    }

    @SuppressWarnings("deprecation")
    private static String installer(PackageManager pm, String packageName) {
        try {
            // On API 30 and up a package removed since the listing makes getInstallSourceInfo
            // throw NameNotFoundException, which is caught below and reported as a null installer.
            if (Build.VERSION.SDK_INT >= 30) {
                return pm.getInstallSourceInfo(packageName).getInstallingPackageName();
            }
            return pm.getInstallerPackageName(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    private static String sha256(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Reading in 64 KiB chunks keeps a large APK out of memory. The loop ends when read
            // returns 0 or -1.
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking turns the signed byte into 0..255 before formatting, so byte -1 gives
                // "ff" and the 32-byte digest gives 64 lowercase hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
