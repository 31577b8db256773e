package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

/**
 * The code scanner as scanQrCode uses it: the context it runs in, the formats it looks for,
 * and the log of how each scan attempt ended (logAttempt: the error code, 0 for success, with the
 * attempt's start time).
 */
public final class ScannerHost {
    public final Context context;
    public final ScanBuffer options;

    public ScannerHost(Context context, ScanBuffer options) {
        this.context = context;
        this.options = options;
    }

    /** Starts a scan on the Play services scanner module; the task ends with the code read. */
    public Task scan() {
        final long startElapsed = SystemClock.elapsedRealtime();
        final long startWall = System.currentTimeMillis();
        Task task = ScanModules.INSTANCE.scan(context, options);
        task.addOnCompleteListener(Runnable::run, ended -> {
            Exception failure = ended.getException();
            int code = failure == null ? 0 : failure instanceof MlKitException ? ((MlKitException) failure).code : 13;
            logAttempt(code, startElapsed, startWall);
        });
        return task;
    }

    /** Logs how an attempt that started at the given times ended. */
    public void logAttempt(int errorCode, long startElapsedRealtime, long startWallTime) {
        long latencyMs = Math.max(0L, SystemClock.elapsedRealtime() - startElapsedRealtime);
        Log.d("CodeScanner", "scan started at " + startWallTime + " ended with code " + errorCode + " after " + latencyMs + " ms");
    }
}
