package unnamed;

import android.net.VpnService;

/** VPN builder settings of API 29 and up. */
public final class VpnApi29 {
    private VpnApi29() {
    }

    /** The filter carries DNS only, so it must not make the network look metered. */
    public static void configure(VpnService.Builder builder) {
        builder.setMetered(false);
    }
}
