package unnamed;

// Stand-in for Flutter's MethodChannel.MethodCallHandler: answers the calls arriving on one channel.

import org.json.JSONException;

public interface MethodCallHandler {
    void handleServiceCall(ApiDefinition call, BridgeResponder r) throws JSONException;
}
