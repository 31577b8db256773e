package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The protection service's notification channels and builders (API 26+). Channel ids:
 * "protection_status" (the ongoing notification), "threat_alerts" (alerts from Dart),
 * "anti_theft" (the ringing notification; the ring itself is played by the media player).
 */
public final class NotificationFactory {
    private NotificationFactory() {
    }

    public static Notification.Builder builderFor(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    /** The ongoing status channel: low importance, so it neither sounds nor peeks. */
    public static NotificationChannel baseChannel() {
        return new NotificationChannel("protection_status", "Protection status", NotificationManager.IMPORTANCE_LOW);
    }

    public static void configureWarningChannel(NotificationChannel channel) {
        channel.setDescription("Threats found on this phone");
        channel.enableVibration(true);
    }

    /** The ring plays at alarm volume by itself, so the channel's own sound is off. */
    public static void configureSilentChannel(NotificationChannel channel) {
        channel.setDescription("Shown while the phone rings to be found");
        channel.setSound(null, null);
        channel.enableVibration(false);
    }
}
