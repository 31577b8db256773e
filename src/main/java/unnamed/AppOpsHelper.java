package unnamed;

import android.app.AppOpsManager;

/** App-ops calls of API 29 and up. */
public final class AppOpsHelper {
    private AppOpsHelper() {
    }

    /** The mode of the usage-stats op for uid/packageName (0 = allowed). */
    public static int checkUsageStatsOp(AppOpsManager appOps, int uid, String packageName) {
        return appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, packageName);
    }
}
