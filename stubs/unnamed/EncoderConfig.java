package unnamed;

// Stand-in, in one class, for several outside roles the app's files give this name:
// - Flutter's MethodChannel: a named channel on an engine's messenger (setHandler, invokeMethod toward Dart);
// - data transport's upload request (url, apiKey, body), its TransportContext builder (priority) and
//   its work scheduler (schedule: keeps each scheduled upload in scheduled, as no job runs here);
// - the encoders' registry: object and value encoders by class, with a fallback encoder.

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class EncoderConfig {
    // method channel
    public final MessageBus messenger;
    public final String name;

    // upload request
    public URL url;
    public String apiKey;
    public BatchedLogRequest body;

    // transport-context builder
    public Priority priority;

    // encoder registry
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final MessageEncoder fallbackEncoder;

    // work scheduler: {transport context, attempt, force} of each scheduled upload
    public final List<Object[]> scheduled = new ArrayList<>();

    public EncoderConfig(MessageBus messenger, String name) {
        this(messenger, name, 0, null, null, null);
    }

    /** kind tells the builders apart; the flag is not read. */
    public EncoderConfig(int kind, boolean unused) {
        this(null, null, kind, null, null, null);
    }

    public EncoderConfig(Map objectEncoders, Map valueEncoders, MessageEncoder fallbackEncoder, int kind) {
        this(null, null, kind, objectEncoders, valueEncoders, fallbackEncoder);
    }

    private EncoderConfig(MessageBus messenger, String name, int kind, Map objectEncoders, Map valueEncoders,
                          MessageEncoder fallbackEncoder) {
        this.messenger = messenger;
        this.name = name;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /** Sets the app's handler for calls from Dart on this channel; null removes it. */
    public EncoderConfig setHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
        return this;
    }

    /** Sends a call toward Dart on this channel; callback (may be null) gets Dart's answer. */
    public void invokeMethod(String method, Object arguments, BridgeResponder callback) {
        messenger.invokeDart(name, method, arguments, callback);
    }

    /** Schedules an upload of the events stored for transportContext. */
    public synchronized void schedule(TransportContext transportContext, int attempt, boolean force) {
        scheduled.add(new Object[]{transportContext, attempt, force});
    }
}
