/*
 * Handles Firebase push messages and token refreshes by waking the anti-theft code. A message
 * passes only if its data has "type" equal to "antitheft", and when data is null it is first
 * rebuilt from the raw bundle. Every token refresh calls the same wake.
 */
package com.norvovel.antivirus;

import android.content.Context;
import android.os.BaseBundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import unnamed.AntiTheftWaker;
import unnamed.IncomingMessage;
import unnamed.ObjectUtils;
import unnamed.StringMap;

public final class PushService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(IncomingMessage message) {
        // The rebuilt map keeps only String values whose keys are not framework fields. For
        // example, {type=antitheft, google.sent_time=…, from=x} becomes {type=antitheft}. It is
        // stored back on the message, so it is built at most once.
        if (message.data == null) {
            BaseBundle rawData = message.rawData;
            StringMap map = new StringMap(0);
            for (String key : rawData.keySet()) {
                Object value = rawData.get(key);
                if (value instanceof String) {
                    String valueStr = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        map.put(key, valueStr);
                    }
                }
            }
            message.data = map;
        }
        // Any other or missing type is ignored without logging.
        if (!ObjectUtils.equal(message.data.get("type"), "antitheft")) {
            return;
        }
        Log.i("NorvoVel", "Anti-theft: woken by the server");
        Context applicationContext = getApplicationContext();
        applicationContext.getClass();
        AntiTheftWaker.wake(applicationContext);
    }

    @Override
    public final void onNewToken(String token) {
        // getClass is used as a null check and throws on null; the token itself is not used.
        token.getClass();
        Context applicationContext = getApplicationContext();
        applicationContext.getClass();
        AntiTheftWaker.wake(applicationContext);
    }
}
