package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Location updates for one theftLocate request (one listener per provider, sharing the state).
 * Each fix at least as accurate as the best so far is kept in best; a fix within
 * GOOD_ACCURACY_M answers the request at once, anything coarser waits for a better one or for
 * the timeout.
 */
public final class LocationUpdateListener implements LocationListener {
    /** The same accuracy theftLocate accepts from a last-known fix. */
    public static final float GOOD_ACCURACY_M = 25.0f;

    public final LocationRequestState state;
    public final GoogleDomainMatcher best;
    public final ArrayList listeners;
    public final LocationManager locationManager;
    public final ResultOrErrorReply callback;
    public final List providers;

    public LocationUpdateListener(LocationRequestState state, GoogleDomainMatcher best, ArrayList listeners,
                                  LocationManager locationManager, ResultOrErrorReply callback, List providers) {
        this.state = state;
        this.best = best;
        this.listeners = listeners;
        this.locationManager = locationManager;
        this.callback = callback;
        this.providers = providers;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (state.finished) return;
        Location kept = (Location) best.value;
        if (kept == null || location.getAccuracy() <= kept.getAccuracy()) {
            best.value = location;
        }
        if (location.getAccuracy() <= GOOD_ACCURACY_M) {
            AntiTheftManager.replyWithLocation(state, listeners, locationManager, best, callback, providers, null);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
