/*
 * Before Android P, tracks per view, in a tag, which key codes have a target view and the last
 * event seen, and answers whether an unhandled key event belongs to a tracked target. From P on it
 * returns false at once. Both target views and the last event are held weakly.
 */
package unnamed;

import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import com.norvovel.antivirus.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;

public abstract class UnhandledKeyEventDispatcher {

    public static boolean sInitialized;
    public static Method sDispatchMethod;

    @SuppressWarnings("ReferenceEquality")
    public static boolean dispatchUnhandledKey(View v, KeyEvent event) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // State lives in a view tag so it persists across calls for the same view.
            UnhandledKeyTag tag = (UnhandledKeyTag) v.getTag(R.id.tag_unhandled_key_event_manager);
            Reference ref = null;
            if (tag == null) {
                tag = new UnhandledKeyTag();
                tag.trackedViews = null;
                tag.keyTargets = null;
                tag.lastEvent = null;
                v.setTag(R.id.tag_unhandled_key_event_manager, tag);
            }

            final Reference lastEvent = tag.lastEvent;
            // The same event object arriving again is skipped and yields false.
            if (lastEvent == null || lastEvent.get() != event) {
                tag.lastEvent = new WeakReference<>(event);
                if (tag.keyTargets == null) {
                    tag.keyTargets = new SparseArray<>();
                }

                final SparseArray keyTargets = tag.keyTargets;

                // A key-up ends tracking for its key code, so the mapping is removed as it is
                // read.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    int idx = keyTargets.indexOfKey(event.getKeyCode());
                    if (idx >= 0) {
                        ref = (WeakReference) keyTargets.valueAt(idx);
                        keyTargets.removeAt(idx);
                    }
                }

                if (ref == null) {
                    // Other actions look the target up without removing it.
                    ref = (WeakReference) keyTargets.get(event.getKeyCode());
                }
                if (ref != null) {
                    final View target = (View) ref.get();
                    if (target != null && target.isAttachedToWindow()) {
                        final ArrayList currentListeners = (ArrayList) target.getTag(R.id.tag_unhandled_key_listeners);
                        if (currentListeners != null) {
                            int i = currentListeners.size() - 1;
                            if (i >= 0) {
                                currentListeners.get(i).getClass();
                                Asserts.unsupported();
                                return false;
                            }
                        }
                    }
                    // Returns true whenever a mapping existed, even if the target has been
                    // collected or is detached.
                    return true;
                }
            }
        }
        return false;
    }
}
