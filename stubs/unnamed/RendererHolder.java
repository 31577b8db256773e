package unnamed;

// Stand-in for the Flutter view that holds the renderer it is attached to (null when detached).
public class RendererHolder {
    public io.flutter.embedding.engine.renderer.FlutterRenderer renderer;
}
