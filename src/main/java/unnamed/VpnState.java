package unnamed;

import com.wireguard.android.backend.GoBackend;

/**
 * The WireGuard tunnel as the app last left it: its state, numbered as the backend's states
 * (1 down, 2 toggling, 3 up; 0 before any change), and the backend, made once and kept here.
 */
public final class VpnState {
    public static volatile int state;
    public static volatile GoBackend goBackend;

    private VpnState() {
    }
}
