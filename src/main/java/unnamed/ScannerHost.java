package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

/**
 * The code scanner as scanQrCode uses it: the context it runs in (a), the formats it looks for,
 * and a record of how each scan attempt ended (b: the error code, 0 for success, with the
 * attempt's start times), as the scanner's own event log keeps it.
 */
public final class ScannerHost {
    public final Context a;
    public final ScanBuffer options;

    /** The last attempt's error code (0 = a code was read), or -1 before any attempt ended. */
    public volatile int lastErrorCode = -1;
    /** How long the last attempt took, in milliseconds. */
    public volatile long lastLatencyMs;
    /** Wall-clock time at which the last attempt started. */
    public volatile long lastStartedAt;

    public ScannerHost(Context context, ScanBuffer options) {
        this.a = context;
        this.options = options;
    }

    /** Starts a scan on the Play services scanner module; the task ends with the code read. */
    public g21 scan() {
        final long startElapsed = SystemClock.elapsedRealtime();
        final long startWall = System.currentTimeMillis();
        g21 task = ScanModules.b.scan(a, options);
        task.addOnCompleteListener(Runnable::run, ended -> {
            Exception failure = ended.getException();
            int code = failure == null ? 0 : failure instanceof mt ? ((mt) failure).code : 13;
            b(code, startElapsed, startWall);
        });
        return task;
    }

    /** Records how an attempt that started at the given times ended. */
    public void b(int errorCode, long startElapsedRealtime, long startWallTime) {
        lastErrorCode = errorCode;
        lastLatencyMs = Math.max(0L, SystemClock.elapsedRealtime() - startElapsedRealtime);
        lastStartedAt = startWallTime;
        Log.d("CodeScanner", "scan ended with code " + errorCode + " after " + lastLatencyMs + " ms");
    }
}
