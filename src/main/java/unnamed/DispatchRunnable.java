package unnamed;

import com.norvovel.antivirus.ProtectionService;

import java.util.ArrayList;

/**
 * Small tasks of the protection service, chosen by kind:
 * 10 (target ProtectionService, run on its executor at start): reads the accessibility services
 * enabled right now and reports them on the main thread, so Dart starts from the current state;
 * 12 (target NetworkMonitor, its stopRunnable): the network has been quiet for the debounce
 * time, so the monitor's onChange runs once.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10: {
                ProtectionService service = (ProtectionService) target;
                ArrayList names = SettingsObserver.enabledAccessibilityServices(service);
                service.mainHandler.post(() -> {
                    // A service destroyed meanwhile reports nothing.
                    if (ProtectionService.running) SettingsObserver.report(service, names);
                });
                return;
            }
            default:
                ((NetworkMonitor) target).settled();
        }
    }
}
