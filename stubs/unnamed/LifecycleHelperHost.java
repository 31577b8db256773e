package unnamed;

import android.app.Activity;

// Stand-in for Play services' LifecycleFragment interface: the fragment that keeps lifecycle helpers
// for an activity (LifecycleFragment implements it).
public interface LifecycleHelperHost {
    LifecycleHelper getConnectionlessHelper();

    void addHelper(LifecycleHelper helper);

    Activity getLifecycleActivity();
}
