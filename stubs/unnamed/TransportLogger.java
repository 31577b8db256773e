/*
 * Logs only when the prefixed tag, capped at 23 characters, is loggable at that level.
 */
package unnamed;

// Stand-in for data transport's Logging: logs under "transport.<tag>" (cut to Android's 23-character tag limit).

import android.util.Log;

public final class TransportLogger {
    public static String getTag(String tag) {
        String full = "transport." + tag;
        return full.length() > 23 ? full.substring(0, 23) : full;
    }

    public static void d(String tag, String format, Object arg) {
        String logTag = getTag(tag);
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, String.format(format, arg));
        }
    }

    public static void e(String tag, String message, Throwable error) {
        String logTag = getTag(tag);
        if (Log.isLoggable(logTag, Log.ERROR)) {
            Log.e(logTag, message, error);
        }
    }
}
