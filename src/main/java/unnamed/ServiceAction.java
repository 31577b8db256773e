package unnamed;

import com.norvovel.antivirus.ProtectionService;

import java.util.Map;

/**
 * An action of ProtectionService run on its main thread. kind 2 (the network monitor's onChange):
 * sends the current Wi-Fi details to Dart as "wifiChanged" (null when no Wi-Fi is connected);
 * until Dart is ready the latest details wait in pendingWifiDetails.
 */
public final class ServiceAction implements Runnable {
    public final int kind;
    public final ProtectionService service;

    public ServiceAction(int kind, ProtectionService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void run() {
        Map wifi = WifiDetails.getWifiNetworkInfo(service);
        if (service.ready) {
            EncoderConfig channel = service.backgroundChannel;
            if (channel != null) {
                channel.invokeMethod("wifiChanged", wifi, null);
            }
        } else {
            service.pendingWifiDetails = wifi;
        }
    }
}
