package unnamed;

// Stand-in for the code scanner's step after the module availability check: once the check has
// answered (a tt), starts the scan on the host when the scanner module is usable; otherwise the
// attempt ends with error 200 (the module is still to be downloaded).

import android.os.SystemClock;

public final class l00 implements TaskContinuation {
    public final ScannerHost host;

    public l00(ScannerHost host) {
        this.host = host;
    }

    @Override
    public g21 then(g21 availabilityTask) {
        tt availability = (tt) availabilityTask.getResult();
        if (availability.areModulesAvailable) {
            return host.scan();
        }
        host.b(200, SystemClock.elapsedRealtime(), System.currentTimeMillis());
        return tx0.d(new mt("Waiting for the code scanner module to be downloaded.", 200));
    }
}
