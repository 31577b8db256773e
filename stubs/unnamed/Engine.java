package unnamed;

// Stand-in for Flutter's FlutterEngine. There is no Dart VM here: the engine holds the messenger
// (info.messenger) whose other side stands in for the Dart UI, and records the entrypoint it was asked
// to run. automaticallyRegisterPlugins registers the generated plugins at once.

import android.content.Context;

public final class Engine {
    public final EngineInfo info = new EngineInfo();

    public Engine(Context context, EngineLoader loader, EngineConfig config, boolean automaticallyRegisterPlugins,
                  boolean waitForRestorationData) {
        if (automaticallyRegisterPlugins) {
            GeneratedPlugins.registerWith(this);
        }
    }

    /** Stops the engine: its channels answer nothing from now on. */
    public void destroy() {
        info.messenger.clear();
    }
}
