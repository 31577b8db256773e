package unnamed;

import android.content.Context;

import com.norvovel.antivirus.MainActivity;
import com.wireguard.android.backend.GoBackend;

import java.util.List;

/**
 * vpnConnect's work on the activity's executor: the tunnel configuration is made from the
 * arguments and the device's private key (StatusTask keeps the key pair), the backend brings the
 * tunnel up, VpnState records it, and the reply (true) goes back on the main thread. A failure
 * records the tunnel as down and replies the error "vpn_failed".
 */
public final class VpnConnectTask implements Runnable {
    /** The tunnel's name, the same one vpnDisconnect takes down. */
    public static final String TUNNEL = "wg0";

    public final MainActivity activity;
    public final String endpoint;
    public final String serverPublicKey;
    public final String address;
    public final List dns;
    public final List allowedIps;
    public final BridgeResponder responder;

    public VpnConnectTask(MainActivity activity, String endpoint, String serverPublicKey, String address,
                          List dns, List allowedIps, BridgeResponder responder) {
        this.activity = activity;
        this.endpoint = endpoint;
        this.serverPublicKey = serverPublicKey;
        this.address = address;
        this.dns = dns;
        this.allowedIps = allowedIps;
        this.responder = responder;
    }

    @Override
    public void run() {
        Context context = activity.getApplicationContext();
        try {
            String config = config(StatusTask.privateKey(context));
            boolean up;
            synchronized (VpnState.class) {
                GoBackend backend = VpnState.goBackend;
                if (backend == null) {
                    backend = new GoBackend(context);
                    VpnState.goBackend = backend;
                }
                up = backend.setState(TUNNEL, true, config);
                VpnState.state = up ? 3 : 1;
            }
            boolean result = up;
            activity.mainHandler.post(() -> responder.success(Boolean.valueOf(result)));
        } catch (Exception e) {
            VpnState.state = 1;
            String message = e.getMessage() != null ? e.getMessage() : e.toString();
            activity.mainHandler.post(() -> responder.error("vpn_failed", message, null));
        }
    }

    /** The wg-quick configuration. Without allowed IPs all traffic goes through the tunnel. */
    String config(String privateKey) {
        StringBuilder sb = new StringBuilder();
        sb.append("[Interface]\n");
        sb.append("PrivateKey = ").append(privateKey).append('\n');
        sb.append("Address = ").append(address.trim()).append('\n');
        String dnsServers = join(dns);
        if (!dnsServers.isEmpty()) {
            sb.append("DNS = ").append(dnsServers).append('\n');
        }
        sb.append("\n[Peer]\n");
        sb.append("PublicKey = ").append(serverPublicKey.trim()).append('\n');
        String allowed = join(allowedIps);
        sb.append("AllowedIPs = ").append(allowed.isEmpty() ? "0.0.0.0/0, ::/0" : allowed).append('\n');
        sb.append("Endpoint = ").append(endpoint.trim()).append('\n');
        return sb.toString();
    }

    private static String join(List items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (item == null) {
                    continue;
                }
                String text = item.toString().trim();
                if (text.isEmpty()) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(text);
            }
        }
        return sb.toString();
    }
}
