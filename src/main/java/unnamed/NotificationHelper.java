/*
 * Static wrappers, each forwarding to one Android framework call with fixed arguments. They cover
 * notification channels and builders, the sRGB color space, text auto-sizing and font variation on
 * TextLabel, autofill importance, StrictMode detection and receiver registration. Each channel has
 * a matching get and create method that use the same ID. A caller can look the channel up first
 * and create it only when the lookup returns null.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.IntentFilter;
import android.graphics.ColorSpace;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.View;

import com.norvovel.antivirus.FamilyFilterService;
import com.norvovel.antivirus.ProtectionService;

public abstract class NotificationHelper {

    public static NotificationChannel getAvailabilityChannel(final NotificationManager notificationManager) {
        // Returns null when no channel with this ID has been created yet.
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createAvailabilityChannel(final String name) {
        // High importance lets this channel make sound and show heads-up notifications.
        return new NotificationChannel(
                "com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH
        );
    }

    public static Notification.Builder threatAlertBuilder(final FamilyFilterService context) {
        // The threat_alerts channel is not created in this class, and a notification built for a
        // channel that does not exist is not displayed.
        return new Notification.Builder(context, "threat_alerts");
    }

    public static NotificationChannel getFcmFallbackChannel(final NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createFcmFallbackChannel(final String name) {
        // Default importance makes sound but does not pop up as a heads-up notification.
        return new NotificationChannel(
                "fcm_fallback_notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT
        );
    }

    public static ColorSpace srgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static void setAutoSizeUniform(final TextLabel textView, final int minSize, final int maxSize, final int stepSize) {
        // All sizes are in pixels. For example, min 12, max 48 and step 4 lets the view choose
        // from 12, 16 and so on up to 48.
        textView.setAutoSizeTextTypeUniformWithConfiguration(
                minSize, maxSize, stepSize,
                TypedValue.COMPLEX_UNIT_PX
        );
    }

    public static void setFontVariationSettings(final TextLabel textLabel, final String weightTag) {
        textLabel.setFontVariationSettings(weightTag);
    }

    public static void setAutoSizePresets(final TextLabel textLabel, final int[] sizes) {
        // Each preset size is read as a pixel value.
        textLabel.setAutoSizeTextTypeUniformWithPresetSizes(sizes, TypedValue.COMPLEX_UNIT_PX);
    }

    public static void enableImportantForAutofill(final AutofillView view) {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    public static void enableUnbufferedIoDetection(final StrictMode.ThreadPolicy.Builder builder) {
        // This only marks the builder; detection takes effect once the caller builds the policy
        // and installs it with setThreadPolicy.
        builder.detectUnbufferedIo();
    }

    public static void registerThreatReceiver(final ProtectionService context, final ThreatReceiver receiver, final IntentFilter intentFilter) {
        context.registerReceiver(receiver, intentFilter, 2);
    }
}
