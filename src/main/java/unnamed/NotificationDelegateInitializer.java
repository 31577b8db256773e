/*
 * Runs notification delegation setup only while the preference proxy_notification_initialized is
 * not true. It reads the app's manifest meta-data switch, which defaults to enabled, and on API 29
 * and later runs NotificationDelegateSetup synchronously with that choice.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;

public abstract class NotificationDelegateInitializer {
  public static void initialize(Context context) {
    boolean delegationEnabled;
    if (!PreferenceStore.getPreferences(context).getBoolean("proxy_notification_initialized", false)) {
      // Delegation stays enabled when the app has no meta-data or no such key, or when the package
      // lookup fails.
      delegationEnabled = true;
      try {
        Context appContext = context.getApplicationContext();
        PackageManager packageManager = appContext.getPackageManager();
        if (packageManager != null) {
          // 128 = PackageManager.GET_META_DATA
          ApplicationInfo info = packageManager.getApplicationInfo(appContext.getPackageName(), 128);
          if (info != null) {
            BaseBundle extras = info.metaData;
            if (extras != null && extras.containsKey("firebase_messaging_notification_delegation_enabled")) {
              delegationEnabled = info.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
            }
          }
        }
      }
      catch (PackageManager.NameNotFoundException e) {}
      if (Build.VERSION.SDK_INT >= 29) {
        CompletionCallback contextCallback = new CompletionCallback();
        NotificationDelegateSetup setup = new NotificationDelegateSetup(context, delegationEnabled, contextCallback);
        setup.run();
      }
      else {
        // Below API 29 nothing is set up; the task produced here is discarded.
        TaskResults.of(null);
      }
    }
  }
}
