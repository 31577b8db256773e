package unnamed;

// Stand-in for Flutter's GeneratedPluginRegistrant. The Dart packages' plugins are not part of this
// repository, so registering adds nothing.
public final class GeneratedPlugins {
    public static void registerWith(Engine engine) {
    }
}
