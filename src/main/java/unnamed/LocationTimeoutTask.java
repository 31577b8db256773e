package unnamed;

import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * kind 0: the 20-second limit of a theftLocate request. It answers with the best fix the updates
 * brought, else the newest last-known one, else an error; nothing when already answered.
 */
public final class LocationTimeoutTask implements Runnable {
    public final LocationRequestState state;
    public final ArrayList listeners;
    public final LocationManager locationManager;
    public final GoogleDomainMatcher best;
    public final ResultOrErrorReply callback;
    public final List providers;
    public final int kind;

    public LocationTimeoutTask(LocationRequestState state, ArrayList listeners, LocationManager locationManager,
                               GoogleDomainMatcher best, ResultOrErrorReply callback, List providers, int kind) {
        this.state = state;
        this.listeners = listeners;
        this.locationManager = locationManager;
        this.best = best;
        this.callback = callback;
        this.providers = providers;
        this.kind = kind;
    }

    @Override
    public void run() {
        AntiTheftManager.replyWithLocation(state, listeners, locationManager, best, callback, providers,
                "no location fix within 20 seconds");
    }
}
