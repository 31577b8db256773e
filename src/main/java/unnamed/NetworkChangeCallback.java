package unnamed;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

/**
 * Wi-Fi network callback of ProtectionService: a network coming, going or changing its link
 * settings (DNS, proxy) counts as a change for the monitor. Capability updates such as signal
 * strength do not.
 */
public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor monitor;

    public NetworkChangeCallback(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onAvailable(Network network) {
        monitor.changed();
    }

    @Override
    public void onLost(Network network) {
        monitor.changed();
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        monitor.changed();
    }
}
