/*
 * Reads and checks app-lock settings kept in the "app_lock" shared preferences, and lists the apps
 * a user can pick to lock. isLockActive returns true only when the stored enable flag is set, a
 * "hash" entry exists, the locked-app set is non-empty, and the app holds usage-stats access and
 * overlay permission. Biometric unlock requires both a stored preference and the device reporting
 * biometrics ready. getLaunchableApps returns maps with "packageName" and "label" keys for apps
 * with a launcher entry, plus the system settings package.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.norvovel.antivirus.ProtectionService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AppLockUtils {
    /**
     * isLockActive looks up "hash" in the preferences file named by this key's name field, while
     * every other read here goes through getPrefs.
     */
    public static final PreferenceKey appLockPrefs = new PreferenceKey("app_lock", 0, "norvovel_app_lock");
    /**
     * Volatile, so a package written by one thread is visible to readers on other threads without
     * locking.
     */
    public static volatile String unlockedPackage = null;

    public static final SharedPreferences getPrefs(Context context) {
        // A null context fails here with NullPointerException before any preference file is
        // opened.
        context.getClass();
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_lock", 0);
        sharedPreferences.getClass();
        return sharedPreferences;
    }

    public static final boolean isLockActive(ProtectionService protectionService) {
        // The flag defaults to false, so the lock stays off until "enabled" is stored. The
        // preference checks run before the permission checks, and && stops at the first false one.
        if (getPrefs(protectionService).getBoolean("enabled", false)) {
            SharedPreferences sharedPreferences =
                    protectionService
                            .getSharedPreferences(appLockPrefs.name, 0);
            sharedPreferences.getClass();
            // The lock needs a stored hash, locked apps, usage access and overlay permission.
            if (sharedPreferences.contains("hash")
                    && !getLockedApps(protectionService).isEmpty()
                    && hasUsageStatsAccess(protectionService)
                    && Settings.canDrawOverlays(protectionService)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the stored "apps" string set, or EmptySet.INSTANCE when the key is absent or holds
     * null.
     */
    public static final Set getLockedApps(Context context) {
        Set set =
                getPrefs(context).getStringSet("apps", EmptySet.INSTANCE);
        return set != null ? IterableUtil.toSet(set) : EmptySet.INSTANCE;
    }

    public static final boolean isFingerprintEnabled(Context context) {
        // The preference defaults to true, so with nothing stored, fingerprint unlock is on
        // wherever biometrics are available.
        return getPrefs(context).getBoolean("fingerprint", true)
                && isBiometricAvailable(context);
    }

    public static final boolean isBiometricAvailable(Context context) {
        // BiometricManager exists only from API 29, so older devices report no biometrics.
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        }
        Object systemService =
                context.getSystemService(BiometricManager.class);
        BiometricManager bm = (BiometricManager) systemService;
        return bm != null
                && (Build.VERSION.SDK_INT >= 30
                ? BiometricUtils.canAuthenticate(bm)
                : bm.canAuthenticate())
                == 0;
    }

    public static final boolean hasUsageStatsAccess(Context context) {
        Object systemService = context.getSystemService(AppOpsManager.class);
        AppOpsManager appOps = (AppOpsManager) systemService;
        if (appOps == null) {
            return false;
        }
        int mode =
                Build.VERSION.SDK_INT >= 29
                        ? AppOpsHelper.checkUsageStatsOp(
                        appOps,
                        Process.myUid(),
                        context.getPackageName())
                        : appOps.checkOpNoThrow(
                        "android:get_usage_stats",
                        Process.myUid(),
                        context.getPackageName());
        // 0 is AppOpsManager.MODE_ALLOWED; a default or denied mode counts as no access.
        return mode == 0;
    }

    /**
     * Resolves every activity that handles MAIN with the LAUNCHER category. An app with two
     * launcher activities appears once, and this app is left out. When no label can be loaded, the
     * label falls back to the package name.
     */
    public static final ArrayList getLaunchableApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = new Intent("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        launchIntent.getClass();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(launchIntent, 0);
        resolveInfos.getClass();
        Set<String> seen = new HashSet<>();
        ArrayList apps = new ArrayList();
        for (ResolveInfo info : resolveInfos) {
            ActivityInfo activityInfo = info.activityInfo;
            String packageName = activityInfo != null ? activityInfo.packageName : null;
            // seen.add runs last, so the list gets an entry only for the first non-null, foreign
            // occurrence of each package.
            if (packageName != null && !packageName.equals(context.getPackageName()) && seen.add(packageName)) {
                JsonField[] entries = new JsonField[2];
                entries[0] = new JsonField("packageName", packageName);
                PackageItemInfo applicationInfo = info.activityInfo.applicationInfo;
                String labelName = null;
                if (applicationInfo != null) {
                    CharSequence labelSeq = applicationInfo.loadLabel(pm);
                    if (labelSeq != null) {
                        labelName = labelSeq.toString();
                    }
                }
                if (labelName == null) {
                    labelName = packageName;
                }
                entries[1] = new JsonField("label", labelName);
                apps.add(JsonMapFactory.mapOf(entries));
            }
        }
        // Extra packages that are listed even without a launcher entry.
        String packageName2 = "com.android.settings";
        // The settings package is added only if the launcher query did not already list it. If it
        // is not installed, NameNotFoundException is caught and the package is skipped.
        for (String packageName : (List<String>) CollectionSets.of(packageName2)) {
            if (seen.add(packageName)) {
                try {
                    ApplicationInfo applicationInfo2 = pm.getApplicationInfo(packageName, 0);
                    applicationInfo2.getClass();
                    JsonField[] entries2 = new JsonField[2];
                    entries2[0] = new JsonField("packageName", packageName);
                    String label = applicationInfo2.loadLabel(pm).toString();
                    entries2[1] = new JsonField("label", label);
                    apps.add(JsonMapFactory.mapOf(entries2));
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        return apps;
    }

}
