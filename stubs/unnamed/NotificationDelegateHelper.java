package unnamed;

// Stand-in for Firebase's notification and foreground-service helpers: delegation lets Play
// services post this app's notifications; startForegroundCompat starts a foreground service with
// the data-sync type that the manifest declares (a type is required from API 34).

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class NotificationDelegateHelper {
    public static final String DELEGATE = "com.google.android.gms";
    public static final int FOREGROUND_ID = 1;

    public static void startForegroundCompat(Service service, Notification notification) {
        service.startForeground(FOREGROUND_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }

    public static void enableDelegation(NotificationManager manager) {
        manager.setNotificationDelegate(DELEGATE);
    }

    public static void disableDelegation(NotificationManager manager) {
        manager.setNotificationDelegate(null);
    }
}
