package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.norvovel.antivirus.ProtectionService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ProtectionService's system broadcasts. kind 0: PACKAGE_ADDED, a newly installed app is reported
 * to Dart as "appInstalled" (queued in pendingInstalledApps until Dart is ready); kind 1:
 * SIM_STATE_CHANGED, anti-theft compares the SIM cards with the stored ones.
 */
public final class EventReceiver extends BroadcastReceiver {
    public final ProtectionService service;
    public final int kind;

    public EventReceiver(ProtectionService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                onPackageAdded(intent);
                return;
            default:
                AntiTheftManager.INSTANCE.checkSimChange(service);
        }
    }

    private void onPackageAdded(Intent intent) {
        Uri data = intent.getData();
        String packageName = data != null ? data.getSchemeSpecificPart() : null;
        // An update of an installed app also sends PACKAGE_ADDED, marked as replacing: only new
        // installs are reported.
        if (packageName == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        Map app = describe(service, packageName);
        if (service.ready) {
            EncoderConfig channel = service.backgroundChannel;
            if (channel != null) {
                channel.invokeMethod("appInstalled", app, null);
            }
        } else {
            service.pendingInstalledApps.add(app);
        }
    }

    /** packageName always; label, version and the APK path to scan when the package is found. */
    static Map describe(Context context, String packageName) {
        Map app = new LinkedHashMap();
        app.put("packageName", packageName);
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            ApplicationInfo appInfo = info.applicationInfo;
            app.put("label", appInfo != null ? String.valueOf(appInfo.loadLabel(pm)) : packageName);
            app.put("versionName", info.versionName);
            app.put("path", appInfo != null ? appInfo.sourceDir : null);
        } catch (PackageManager.NameNotFoundException e) {
            // Already removed again: the name alone is reported.
            app.put("label", packageName);
        }
        return app;
    }
}
