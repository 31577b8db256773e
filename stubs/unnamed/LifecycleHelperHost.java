package unnamed;

// Stand-in for Play services' LifecycleFragment interface: the fragment that keeps lifecycle helpers
// for an activity (LifecycleFragment implements it).

import android.app.Activity;

public interface LifecycleHelperHost {
    LifecycleHelper getConnectionlessHelper();

    void addHelper(LifecycleHelper helper);

    Activity getLifecycleActivity();
}
