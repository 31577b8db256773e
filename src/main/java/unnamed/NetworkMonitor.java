package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;

/**
 * Debounces Wi-Fi network changes: every change (from NetworkChangeCallback, on any thread)
 * pushes stopRunnable back on handler, so onChange runs once the network has been quiet for
 * DEBOUNCE_MS. The fields are filled in by the owner (ProtectionService) before registration.
 */
public final class NetworkMonitor {
    public static final long DEBOUNCE_MS = 1500L;

    public Context service;
    public Runnable onChange;
    public Handler handler;
    public Runnable stopRunnable;
    public ConnectivityManager.NetworkCallback callback;

    public void changed() {
        handler.removeCallbacks(stopRunnable);
        handler.postDelayed(stopRunnable, DEBOUNCE_MS);
    }

    void settled() {
        // After onDestroy unregistered the callback nothing is reported any more.
        if (callback != null) onChange.run();
    }
}
