/*
 * Configures notification delegation when run. It first checks that the Binder caller UID is the
 * app's own UID, then records in preferences that proxy notification setup has run. It then
 * enables delegation, or removes delegation if it currently points to the Google Play services
 * package.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

public final class NotificationDelegateSetup implements Runnable {

    public final Context context;
    public final boolean proxyEnabled;
    public final CompletionCallback callback;

    public NotificationDelegateSetup(Context context, boolean proxyEnabled, CompletionCallback callback) {
        this.context = context;
        this.proxyEnabled = proxyEnabled;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context context = this.context;
        CompletionCallback callback = this.callback;
        try {
            // Outside a Binder transaction, getCallingUid returns this process's own UID, so a
            // direct run passes; a foreign caller is logged and nothing is changed.
            if (Binder.getCallingUid() != context.getApplicationInfo().uid) {
                Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
                return;
            }
            SharedPreferences.Editor edit = PreferenceStore.getPreferences(context).edit();
            edit.putBoolean("proxy_notification_initialized", true);
            edit.apply();
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            boolean z = this.proxyEnabled;
            if (z) {
                NotificationDelegateHelper.enableDelegation(notificationManager);
            } else if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
                NotificationDelegateHelper.disableDelegation(notificationManager);
            }
        } finally {
            // The callback is completed on every path, also when an error is rethrown
            callback.complete(null);
        }
    }
}
