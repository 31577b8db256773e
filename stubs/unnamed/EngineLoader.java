package unnamed;

// Stand-in for Flutter's FlutterLoader: finds the app bundle once per process. startInitialization
// must come before ensureInitialized.

import android.content.Context;

import java.io.File;

public final class EngineLoader {
    public final EngineConfig config = new EngineConfig();
    public volatile boolean initialized;

    public synchronized void startInitialization(Context context) {
        if (initialized) {
            return;
        }
        config.entrypoint = new File(context.getApplicationInfo().dataDir, "app_bundle").getPath();
        initialized = true;
    }

    public void ensureInitialized(Context context, String[] args) {
        if (!initialized) {
            throw new IllegalStateException("startInitialization has not run yet");
        }
    }
}
