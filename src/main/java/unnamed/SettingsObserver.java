package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.norvovel.antivirus.ProtectionService;

import java.util.ArrayList;

/**
 * Watches a secure setting for ProtectionService. kind 2 (the only one the service registers):
 * "enabled_accessibility_services"; each change sends the enabled services to Dart as
 * "accessibilityChanged", kept in pendingAccessibilityServices (the latest list only) until Dart is ready.
 */
public final class SettingsObserver extends ContentObserver {
    public final ProtectionService service;
    public final int kind;

    public SettingsObserver(ProtectionService service, Handler handler, int kind) {
        super(handler);
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onChange(boolean selfChange) {
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        report(service, enabledAccessibilityServices(service));
    }

    /** Component names ("package/class") of the enabled accessibility services, in setting order. */
    public static ArrayList enabledAccessibilityServices(ProtectionService service) {
        String value = Settings.Secure.getString(service.getContentResolver(), "enabled_accessibility_services");
        ArrayList names = new ArrayList();
        if (value != null) {
            for (String part : value.split(":")) {
                if (!part.isEmpty()) names.add(part);
            }
        }
        return names;
    }

    /** Sends the list once Dart is ready; before that it replaces the one waiting in pendingAccessibilityServices. Main thread. */
    public static void report(ProtectionService service, ArrayList names) {
        if (service.ready) {
            EncoderConfig channel = service.backgroundChannel;
            if (channel != null) {
                channel.invokeMethod("accessibilityChanged", names, null);
            }
        } else {
            service.pendingAccessibilityServices = names;
        }
    }
}
