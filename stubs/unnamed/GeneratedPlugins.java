package unnamed;

// Stand-in for Flutter's GeneratedPluginRegistrant. The Dart packages' plugins are not part of this
// repository, so registering marks the engine as set up and adds nothing.
public final class GeneratedPlugins {
    private GeneratedPlugins() {
    }

    public static void registerWith(Engine engine) {
        engine.pluginsRegistered = true;
    }
}
