/*
 * A Runnable that delivers a deferred outcome to a ResultRegistry. Type 0 hands a ResultHolder's
 * result to the callback registered for the request code. Any other type reports the payload, an
 * IntentSender.SendIntentException, as a result through dispatchResult. A payload of the wrong
 * type for its branch throws ClassCastException.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;

public final class RegistryDispatchTask implements Runnable {
    public final int type;
    public final Object payload;
    public final int requestCode;
    public final ResultRegistry registry;

    public RegistryDispatchTask(ResultRegistry registry, int requestCode, Object payload, int type) {
        this.type = type;
        this.registry = registry;
        this.requestCode = requestCode;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ResultRegistry resultRegistry = this.registry;
                int code = this.requestCode;
                Object result = ((ResultHolder) this.payload).result;
                // A request code with no registered key returns without storing the result.
                String key = (String) resultRegistry.requestCodeToKey.get(code);
                if (key != null) {
                    CallbackEntry entry = (CallbackEntry) resultRegistry.keyToCallback.get(key);
                    if (entry == null) {
                        // No callback registered yet: keep the result until one is.
                        resultRegistry.pendingResults.remove(key);
                        // Parked in parsedResults under the key, replacing any pending entry,
                        // until a callback is registered.
                        resultRegistry.parsedResults.put(key, result);
                        return;
                    }
                    ResultCallback callback = entry.callback;
                    // The callback fires only if the key was marked launched, and removing the key
                    // makes delivery happen once. Otherwise the result is discarded.
                    if (resultRegistry.launchedKeys.remove(key)) {
                        callback.onResult((ResultData) result);
                        return;
                    }
                    return;
                }
                return;
            default:
                ResultRegistry resultRegistry2 = this.registry;
                int code2 = this.requestCode;
                Object obj2 = this.payload;
                // Result code 0 is Activity.RESULT_CANCELED. The intent carries the sender-request
                // action, with the exception as an extra.
                resultRegistry2.dispatchResult(code2, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) obj2));
                return;
        }
    }

}
