package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** SCREEN_ON and SCREEN_OFF for the screen monitor: it watches only while the screen is on. */
public final class ThreatReceiver extends BroadcastReceiver {
    public final ScreenMonitor monitor;

    public ThreatReceiver(ScreenMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            monitor.onScreen(true);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            monitor.onScreen(false);
        }
    }
}
