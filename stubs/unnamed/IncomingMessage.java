package unnamed;

// Stand-in for Firebase's RemoteMessage: rawData is the message as delivered (the intent's
// extras); data is its data map, built from rawData on first use by the receiver and cached here.

import android.os.Bundle;

import java.util.Map;

public final class IncomingMessage {
    public final Bundle rawData;
    public Map<String, String> data;

    public IncomingMessage(Bundle rawData) {
        this.rawData = rawData != null ? rawData : new Bundle();
    }
}
