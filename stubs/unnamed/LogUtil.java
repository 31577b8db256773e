package unnamed;

// Stand-in for Play services' logging helper: logs an error with its cause.

import android.util.Log;

public final class LogUtil {
    public static void log(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }
}
