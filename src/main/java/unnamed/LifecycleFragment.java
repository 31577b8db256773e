/*
 * A platform Fragment that relays its lifecycle to registered LifecycleHelper objects kept in the
 * map held by a TokenResultBuilder. Each callback first calls the superclass. Create, save-state
 * and activity-result events are handed to builder methods. Start, resume, stop and destroy set
 * the builder's stage and then walk the helpers. Start and resume both call dispatchStart, and
 * stop calls dispatchStop.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

public final class LifecycleFragment extends Fragment implements LifecycleHelperHost {
    /**
     * Keys are held weakly, so an entry disappears once its key is garbage-collected.
     */
    public static final WeakHashMap pendingFragments = new WeakHashMap();
    public final TokenResultBuilder lifecycleCallbacks = new TokenResultBuilder(5);

    @Override
    public final LifecycleHelper getConnectionlessHelper() {
        // Class.cast passes null through, so this returns null when no helper is stored under that
        // key. A value of another type throws ClassCastException.
        return (LifecycleHelper) LifecycleHelper.class.cast(((Map) this.lifecycleCallbacks.data).get("ConnectionlessLifecycleHelper"));
    }

    @Override
    public final void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args) {
        super.dump(prefix, fileDescriptor, printWriter, args);
        for (LifecycleHelper helper : (Collection<LifecycleHelper>) ((Map) this.lifecycleCallbacks.data).values()) {
            helper.getClass();
        }
    }

    @Override
    public final void addHelper(LifecycleHelper helper) {
        this.lifecycleCallbacks.add(helper);
    }

    @Override
    public final Activity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        this.lifecycleCallbacks.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.lifecycleCallbacks.onCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        TokenResultBuilder tokenResultBuilder = this.lifecycleCallbacks;
        // The stages set by this class rise through the lifecycle: 2 on start, 3 on resume, 4 on
        // stop and 5 on destroy.
        tokenResultBuilder.stage = 5;
        for (LifecycleHelper helper : (Collection<LifecycleHelper>) ((Map) tokenResultBuilder.data).values()) {
            helper.getClass();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        TokenResultBuilder tokenResultBuilder = this.lifecycleCallbacks;
        tokenResultBuilder.stage = 3;
        for (LifecycleHelper helper : (Collection<LifecycleHelper>) ((Map) tokenResultBuilder.data).values()) {
            // Helpers receive dispatchStart on resume as well as on start, so it can run twice in
            // one visible cycle.
            helper.dispatchStart();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.lifecycleCallbacks.onSaveInstanceState(bundle);
    }

    @Override
    public final void onStart() {
        super.onStart();
        TokenResultBuilder tokenResultBuilder = this.lifecycleCallbacks;
        tokenResultBuilder.stage = 2;
        for (LifecycleHelper helper : (Collection<LifecycleHelper>) ((Map) tokenResultBuilder.data).values()) {
            // Only the start callback sets the started flag; resume and stop leave it unchanged.
            helper.started = true;
            helper.dispatchStart();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        TokenResultBuilder tokenResultBuilder = this.lifecycleCallbacks;
        tokenResultBuilder.stage = 4;
        for (LifecycleHelper helper : (Collection<LifecycleHelper>) ((Map) tokenResultBuilder.data).values()) {
            helper.dispatchStop();
        }
    }
}
