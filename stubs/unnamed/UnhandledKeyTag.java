package unnamed;

// Stand-in for AndroidX core's ViewCompat.UnhandledKeyEventManager: the record kept on a view under
// R.id.tag_unhandled_key_event_manager for routing unhandled key events below API 28.

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class UnhandledKeyTag {
    /** Views that have unhandled-key listeners, shared by every record. */
    public static final ArrayList<WeakReference<View>> listeners = new ArrayList<>();

    /** Views on the path of the current key event that carry listeners. */
    public WeakHashMap<View, Boolean> trackedViews;
    /** Key code to the view that took the key-down, so the matching key-up goes to it. */
    public SparseArray<WeakReference<View>> keyTargets;
    /** The last event seen, held weakly so one event is handled once. */
    public WeakReference<KeyEvent> lastEvent;
}
