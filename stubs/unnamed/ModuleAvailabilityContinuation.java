package unnamed;

// Stand-in for the code scanner's step after the module availability check: once the check has
// answered (a tt), starts the scan on the host when the scanner module is usable; otherwise the
// attempt ends with error 200 (the module is still to be downloaded).

import android.os.SystemClock;

public final class ModuleAvailabilityContinuation implements TaskContinuation {
    public final ScannerHost host;

    public ModuleAvailabilityContinuation(ScannerHost host) {
        this.host = host;
    }

    @Override
    public Task then(Task availabilityTask) {
        ModuleAvailabilityResponse availability = (ModuleAvailabilityResponse) availabilityTask.getResult();
        if (availability.areModulesAvailable) {
            return host.scan();
        }
        host.logAttempt(200, SystemClock.elapsedRealtime(), System.currentTimeMillis());
        return Tasks.forException(new MlKitException("Waiting for the code scanner module to be downloaded.", 200));
    }
}
