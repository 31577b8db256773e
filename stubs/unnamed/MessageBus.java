package unnamed;

// Stand-in for Flutter's binary messenger (DartExecutor) together with the Dart UI on its other side.
// The app registers a MethodCallHandler per channel name; a caller standing in for Dart sends calls
// with send() and gets a ChannelReply. Calls the app makes toward Dart are kept in dartCalls and
// handed to a handler the Dart side set with setDartHandler. Both directions run on the main looper.

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageBus {
    /** {channel, method, arguments} of every call the app sent toward Dart, in order. */
    public final List<Object[]> dartCalls = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, MethodCallHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, MethodCallHandler> dartHandlers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The app's side: null removes the channel's handler. */
    public void setHandler(String channel, MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The Dart side's handler for calls the app makes on channel; null removes it. */
    public void setDartHandler(String channel, MethodCallHandler handler) {
        if (handler == null) {
            dartHandlers.remove(channel);
        } else {
            dartHandlers.put(channel, handler);
        }
    }

    /** Drops every handler, as a destroyed engine answers nothing. */
    public void clear() {
        handlers.clear();
        dartHandlers.clear();
    }

    /**
     * A call from Dart: runs the channel's handler on the main looper. With no handler the reply is
     * not implemented; an exception the handler throws becomes an error reply.
     */
    public ChannelReply send(String channel, String method, Object arguments) {
        ChannelReply reply = new ChannelReply();
        mainHandler.post(() -> dispatch(handlers.get(channel), new ApiDefinition(method, arguments), reply));
        return reply;
    }

    /** A call from the app toward Dart; callback (may be null) gets the Dart side's answer. */
    public void invokeDart(String channel, String method, Object arguments, BridgeResponder callback) {
        dartCalls.add(new Object[]{channel, method, arguments});
        mainHandler.post(() -> dispatch(dartHandlers.get(channel), new ApiDefinition(method, arguments),
                callback != null ? callback : new ChannelReply()));
    }

    private static void dispatch(MethodCallHandler handler, ApiDefinition call, BridgeResponder reply) {
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        try {
            handler.handleServiceCall(call, reply);
        } catch (Exception e) {
            String tag = "MessageBus";
            Log.e(tag, "handler threw on " + call.method, e);
            if (reply instanceof ChannelReply && ((ChannelReply) reply).done) {
                return;
            }
            reply.error("error", e.getMessage() != null ? e.getMessage() : e.toString(), Log.getStackTraceString(e));
        }
    }
}
