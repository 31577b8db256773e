package unnamed;

// Stand-in for Play services' GoogleApi (here the module-install client): b runs an API call on a
// background thread and gives a task with its answer. m is the module-install API key.

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.api.Status;

public final class zg {
    public static final ApiDefinition m = new ApiDefinition("ModuleInstall.API", new SignInClientFactory(3), new OptionsFactory(3));

    public final Context context;

    public zg(Context context, Activity activity, ApiDefinition api, k1 options, pm settings) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** method 0 reads, 1 writes; both run the call the same way here. */
    public g21 b(int method, final pp call) {
        final g21 task = new g21();
        ExecutorTasks.execute(() -> {
            try {
                if (!servicesInstalled()) {
                    // 16 = API_UNAVAILABLE
                    task.trySetException(new ApiExceptionBase(new Status(16, "Google Play services is missing.")));
                    return;
                }
                call.c.run(task);
            } catch (Exception e) {
                task.trySetException(e);
            }
        });
        return task;
    }

    private boolean servicesInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
