package unnamed;

// Stand-in for Flutter's FlutterActivity, the base of the app's Flutter activities. On create it takes
// the engine the host provides or builds one, hands it to configureEngine, and runs the Dart
// entrypoint getDartEntrypointFunctionName() names (only recorded: there is no Dart here). An engine it built is
// destroyed with the activity.

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class LifecycleHost extends Activity {
    public final EngineState delegate = new EngineState();
    public Engine flutterEngine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Engine engine = provideEngine(this);
        delegate.engineFromHost = engine != null;
        EngineLoader loader = ApiDefinition.instance().loader;
        if (engine == null) {
            loader.startInitialization(getApplicationContext());
            loader.ensureInitialized(getApplicationContext(), null);
            engine = new Engine(this, loader, new EngineConfig(), false, false);
        }
        flutterEngine = engine;
        configureEngine(engine);
        engine.info.execute(new DartEntrypoint(loader.config.entrypoint, getDartEntrypointFunctionName()), null);
    }

    /** An engine the host already holds for this activity, or null to build one. */
    public Engine provideEngine(Context context) {
        return null;
    }

    public void configureEngine(Engine engine) {
    }

    /** The Dart function the activity runs. */
    public String getDartEntrypointFunctionName() {
        return "main";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null && !delegate.engineFromHost) {
            flutterEngine.destroy();
        }
    }
}
