package unnamed;

// Stand-in for Play services' LifecycleCallback: a helper that follows the lifecycle of the
// fragment holding it (see TokenResultBuilder), stored under key. Subclasses override the on*
// hooks; started is true between a start and the next stop.

import android.content.Intent;
import android.os.Bundle;

public class LifecycleHelper {
    public final String key;
    public boolean started;

    public LifecycleHelper(String key) {
        this.key = key;
    }

    public final void dispatchStart() {
        if (started) {
            onStart();
        }
    }

    public final void dispatchStop() {
        started = false;
        onStop();
    }

    public void onCreate(Bundle savedState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
