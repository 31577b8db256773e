/*
 * Registers a back-gesture callback with a window's dispatcher at default priority, so it runs
 * when back is invoked.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/** Back handling of API 33 and up. */
public final class BackCompat {
    private BackCompat() {
    }

    public static void register(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
