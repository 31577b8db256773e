package unnamed;

// Stand-in, in one class, for several outside roles the app's files give this name:
// - Flutter's MethodCall: method name and arguments of a channel call (method, arguments, argument(key));
// - Flutter's injector: the process-wide holder of the engine loader (instance().loader);
// - Play services' Api: an API's name, client builder and client key;
// - Play Billing's state listener of a connection attempt: runs the waiting task once billing is
//   connected, or hands the failed result to the error handler;
// - the host of the system-chrome callback (callback).

import org.json.JSONObject;

import java.util.Map;

public final class ApiDefinition {
    private static ApiDefinition instance;

    // method call
    public final String method;
    public final Object arguments;

    // loader holder
    public final EngineLoader loader;

    // Play services API
    public final String name;
    public final SignInClientFactory clientBuilder;
    public final OptionsFactory clientKey;

    // billing state listener
    public final Runnable task;
    public final ErrorForwarder errorHandler;

    // system-chrome callback host
    public IndexedCallback callback;

    public ApiDefinition(String method, Object arguments) {
        this(method, arguments, null, null, null, null, null, null, 0);
    }

    public ApiDefinition(String name, SignInClientFactory clientBuilder, OptionsFactory clientKey) {
        this(null, null, null, name, clientBuilder, clientKey, null, null, 0);
    }

    /** kind tells the waiting tasks apart; the flag is not read. */
    public ApiDefinition(Runnable task, ErrorForwarder errorHandler, int kind, boolean unused) {
        this(null, null, null, null, null, null, task, errorHandler, kind);
    }

    private ApiDefinition(String method, Object arguments, EngineLoader loader, String name,
                          SignInClientFactory clientBuilder, OptionsFactory clientKey, Runnable task,
                          ErrorForwarder errorHandler, int kind) {
        this.method = method;
        this.arguments = arguments;
        this.loader = loader;
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
        this.task = task;
        this.errorHandler = errorHandler;
    }

    public static synchronized ApiDefinition instance() {
        if (instance == null) {
            instance = new ApiDefinition(null, null, new EngineLoader(), null, null, null, null, null, 0);
        }
        return instance;
    }

    /** The named argument from a Map or JSONObject of arguments; null when absent or of another shape. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        if (arguments instanceof JSONObject) {
            Object value = ((JSONObject) arguments).opt(key);
            return value == JSONObject.NULL ? null : (T) value;
        }
        return null;
    }

    /** Billing's answer to a connection attempt: 0 runs the task, anything else goes to the error handler. */
    public void onBillingSetupFinished(BillingResult result) {
        if (result.responseCode == 0) {
            task.run();
        } else {
            errorHandler.onResult(result);
        }
    }
}
