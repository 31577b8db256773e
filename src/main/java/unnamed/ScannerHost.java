package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

/**
 * The code scanner as scanQrCode uses it: the context it runs in (a), the formats it looks for,
 * and the log of how each scan attempt ended (b: the error code, 0 for success, with the
 * attempt's start time).
 */
public final class ScannerHost {
    public final Context a;
    public final ScanBuffer options;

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

    /** Logs how an attempt that started at the given times ended. */
    public void b(int errorCode, long startElapsedRealtime, long startWallTime) {
        long latencyMs = Math.max(0L, SystemClock.elapsedRealtime() - startElapsedRealtime);
        Log.d("CodeScanner", "scan started at " + startWallTime + " ended with code " + errorCode + " after " + latencyMs + " ms");
    }
}
