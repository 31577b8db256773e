package unnamed;

// Stand-in for Flutter's FlutterUiDisplayListener: told when the renderer starts and stops showing frames.
public interface LifecycleListener {
    void onStart();

    void onStop();
}
