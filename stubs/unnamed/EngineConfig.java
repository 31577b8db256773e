package unnamed;

// Stand-in for the engine's native settings (Flutter's FlutterJNI / loader settings): here only the
// path of the app bundle whose entrypoints are run, set when the loader initializes.
public final class EngineConfig {
    public String entrypoint;
}
