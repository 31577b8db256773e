package unnamed;

import android.app.Activity;
import android.window.OnBackInvokedCallback;

/** Back gesture (API 33 and up). kind 1: the lock screen's back, the same as its onBackPressed. */
public final class BackCallback implements OnBackInvokedCallback {
    public final int kind;
    public final Activity activity;

    public BackCallback(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onBackInvoked() {
        activity.onBackPressed();
    }
}
