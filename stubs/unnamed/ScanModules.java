package unnamed;

// Stand-in for Play services' code scanner module. There is no camera here: a run or test puts the
// code that is in front of the camera into cameraCode, and scan gives a task that succeeds with
// that code (a String), or fails with error 201 when no code is in view. The camera's codes are QR
// codes, so options that leave out the QR format find none.

import android.content.Context;

public final class ScanModules {
    public static final ScanModules INSTANCE = new ScanModules();

    /** The code the stand-in camera sees; null when nothing is in view. */
    public static volatile String cameraCode;

    public Task scan(Context context, ScanBuffer options) {
        final Task task = new Task();
        ExecutorTasks.execute(() -> {
            String code = cameraCode;
            boolean wanted = options.formats == 0 || (options.formats & ScanBuffer.FORMAT_QR_CODE) != 0;
            if (code == null || !wanted) {
                task.trySetException(new MlKitException("The scan ended without a code in view.", 201));
            } else {
                task.trySetResult(code);
            }
        });
        return task;
    }
}
