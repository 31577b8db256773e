package unnamed;

// Stand-in for Play services' GoogleApi.Settings: c is the default (results on the main looper).

import android.os.Looper;

public final class pm {
    public static final pm c = new pm(Looper.getMainLooper());
    public final Looper looper;

    public pm(Looper looper) {
        this.looper = looper;
    }
}
