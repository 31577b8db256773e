package unnamed;

// Stand-in for AndroidX activity's ActivityResultRegistry: maps request codes to keys and keys to
// callbacks, and keeps results that arrive before a callback is registered.

import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ResultRegistry {
    public final Map<Integer, String> requestCodeToKey = new HashMap<>();
    public final Map<String, CallbackEntry> keyToCallback = new HashMap<>();
    /** Keys launched and still waiting for their result. */
    public final Set<String> launchedKeys = new HashSet<>();
    /** Raw results (ResultData) that came in with no callback registered. */
    public final Map<String, Object> pendingResults = new HashMap<>();
    /** Results already in their final form that came in with no callback registered. */
    public final Map<String, Object> parsedResults = new HashMap<>();

    /**
     * Delivers an activity result for requestCode. false when the code has no key. With a
     * registered callback, the result goes to it only if the key was launched (once per launch);
     * with none, the result is kept in pendingResults, replacing any parsed one.
     */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = requestCodeToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        ResultData result = new ResultData(resultCode, data);
        CallbackEntry entry = keyToCallback.get(key);
        if (entry == null || entry.callback == null) {
            parsedResults.remove(key);
            pendingResults.put(key, result);
        } else if (launchedKeys.remove(key)) {
            entry.callback.onResult(result);
        }
        return true;
    }
}
