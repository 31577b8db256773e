package unnamed;

import org.json.JSONException;

// Stand-in for Flutter's MethodChannel.MethodCallHandler: answers the calls arriving on one channel.
public interface MethodCallHandler {
    void handleServiceCall(ApiDefinition call, BridgeResponder r) throws JSONException;
}
