package unnamed;

// Stand-in for Play services' module availability call: the requested modules are available when
// Play services is installed (the stand-in's modules come with it).

import android.content.pm.PackageManager;

public final class ModuleAvailabilityCall {
    public final ModuleInstallClient api;
    public final ApiFeatureRequest request;

    public ModuleAvailabilityCall(ModuleInstallClient api, ApiFeatureRequest request) {
        this.api = api;
        this.request = request;
    }

    public void run(Task completion) {
        boolean installed;
        try {
            api.context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        // status 0 = modules already present; 3 = unknown (no services to hold them)
        completion.trySetResult(installed ? new ModuleAvailabilityResponse(0, true) : new ModuleAvailabilityResponse(3, request.features.isEmpty()));
    }
}
