package unnamed;

import android.content.Context;

// Stand-in for Flutter's FlutterEngine. There is no Dart VM here: the engine holds the messenger
// (info.messenger) whose other side stands in for the Dart UI, and records the entrypoint it was asked
// to run. automaticallyRegisterPlugins registers the generated plugins at once.
public final class Engine {
    public final Context context;
    public final EngineLoader loader;
    public final EngineConfig config;
    public final EngineInfo info = new EngineInfo();
    public boolean pluginsRegistered;
    public boolean destroyed;

    public Engine(Context context, EngineLoader loader, EngineConfig config, boolean automaticallyRegisterPlugins,
                  boolean waitForRestorationData) {
        this.context = context;
        this.loader = loader != null ? loader : ApiDefinition.instance().loader;
        this.config = config;
        if (automaticallyRegisterPlugins) {
            GeneratedPlugins.registerWith(this);
        }
    }

    /** Stops the engine: its channels answer nothing from now on. */
    public void destroy() {
        destroyed = true;
        info.messenger.clear();
    }
}
