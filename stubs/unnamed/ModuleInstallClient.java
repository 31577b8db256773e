package unnamed;

// Stand-in for Play services' GoogleApi (here the module-install client): execute runs an API call on a
// background thread and gives a task with its answer. API is the module-install API key.

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.api.Status;

public final class ModuleInstallClient {
    public static final ApiDefinition API = new ApiDefinition("ModuleInstall.API", new SignInClientFactory(3), new OptionsFactory(3));

    public final Context context;

    public ModuleInstallClient(Context context, Activity activity, ApiDefinition api, NoOptions options, GoogleApiSettings settings) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** method 0 reads, 1 writes; both run the call the same way here. */
    public Task execute(int method, final TaskApiCallBuilder call) {
        final Task task = new Task();
        ExecutorTasks.execute(() -> {
            try {
                if (!servicesInstalled()) {
                    // 16 = API_UNAVAILABLE
                    task.trySetException(new ApiExceptionBase(new Status(16, "Google Play services is missing.")));
                    return;
                }
                call.call.run(task);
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
