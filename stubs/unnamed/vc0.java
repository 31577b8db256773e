package unnamed;

// Stand-in for Play services' module availability call: the requested modules are available when
// Play services is installed (the stand-in's modules come with it).

import android.content.pm.PackageManager;

public final class vc0 {
    public final zg api;
    public final p1 request;

    public vc0(zg api, p1 request) {
        this.api = api;
        this.request = request;
    }

    public void run(g21 completion) {
        boolean installed;
        try {
            api.context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        // status 0 = modules already present; 3 = unknown (no services to hold them)
        completion.trySetResult(installed ? new tt(0, true) : new tt(3, request.f.isEmpty()));
    }
}
