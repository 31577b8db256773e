package io.flutter.embedding.engine.renderer;

// Stand-in for Flutter's FlutterRenderer: keeps the listeners told when frames start and stop showing;
// c removes one.

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.LifecycleListener;

public final class FlutterRenderer {
    public final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public void removeIsDisplayingFlutterUiListener(LifecycleListener listener) {
        listeners.remove(listener);
    }
}
