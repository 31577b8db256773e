package unnamed;

import android.content.SharedPreferences;

/**
 * Registered on the app-lock and the family settings: any change (lock switched on, apps or
 * rules changed) makes the screen monitor look at the foreground app again at once. The monitor
 * holds this listener, because SharedPreferences keeps its listeners only weakly.
 */
public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final ScreenMonitor monitor;

    public PrefsChangeListener(ScreenMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        monitor.restart();
    }
}
