package unnamed;

// Stand-in for the lifecycle-callback table of Play services' lifecycle fragment: data maps each
// helper's key to the helper; stage is the latest lifecycle step (0 none, 1 create, 2 start,
// 3 resume, 4 stop, 5 destroy). A helper added late catches up with create and start.

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TokenResultBuilder {
    public final Map<String, LifecycleHelper> data = new LinkedHashMap<>();
    public int stage;
    private Bundle savedState;

    /** kind only matches the callers' constructor form. */
    public TokenResultBuilder(int kind) {
    }

    public void add(LifecycleHelper helper) {
        if (data.containsKey(helper.key)) {
            throw new IllegalArgumentException("a helper under " + helper.key + " is already held");
        }
        data.put(helper.key, helper);
        if (stage > 0) {
            helper.onCreate(savedState != null ? savedState.getBundle(helper.key) : null);
        }
        if (stage >= 2 && stage < 4) {
            helper.started = true;
            helper.dispatchStart();
        }
    }

    public void onCreate(Bundle bundle) {
        stage = 1;
        savedState = bundle;
        for (LifecycleHelper helper : new ArrayList<>(data.values())) {
            helper.onCreate(bundle != null ? bundle.getBundle(helper.key) : null);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        for (LifecycleHelper helper : new ArrayList<>(data.values())) {
            Bundle state = new Bundle();
            helper.onSaveInstanceState(state);
            outState.putBundle(helper.key, state);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (LifecycleHelper helper : new ArrayList<>(data.values())) {
            helper.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
