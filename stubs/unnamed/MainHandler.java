package unnamed;

// Stand-in for Play services' handler on a looper. kind and async only match the callers'
// constructor form: the one caller asks for a plain (not asynchronous) handler.

import android.os.Handler;
import android.os.Looper;

public final class MainHandler extends Handler {
    public MainHandler(Looper looper, int kind, boolean async) {
        super(looper);
    }
}
