package unnamed;

// Stand-in for an AndroidX window callback: told the window token once the activity's window has one.

import android.app.Activity;
import android.os.IBinder;

public interface WindowTokenCallback {
    void onTokenAvailable(IBinder token, Activity activity);
}
