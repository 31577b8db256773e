/*
 * One-shot attach listener that, when the view first attaches, reads the window token from a
 * weakly held activity's window attributes and hands token and activity to a callback. Nothing is
 * reported if the activity, window, attributes or token is missing.
 */
package unnamed;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public final class WindowTokenListener implements View.OnAttachStateChangeListener {
    public final WindowTokenCallback tokenCallback;
    /**
     * Weak so a pending listener does not keep the activity alive.
     */
    public final WeakReference<Activity> activityRef;

    public WindowTokenListener(WindowTokenCallback tokenCallback, Activity activity) {
        this.tokenCallback = tokenCallback;
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // Unregisters first so the callback runs at most once per registration.
        view.removeOnAttachStateChangeListener(this);
        Activity activity = activityRef.get();
        Window window;
        IBinder tokenAttr = null;
        WindowManager.LayoutParams attrs;
        if (activity != null) {
            window = activity.getWindow();
            if (window != null) {
                attrs = window.getAttributes();
                if (attrs != null) {
                    tokenAttr = attrs.token;
                }
            }
        }
        if (activity != null) {
            if (tokenAttr != null) {
                tokenCallback.onTokenAvailable(tokenAttr, activity);
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
