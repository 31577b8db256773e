package io.flutter.embedding.engine.renderer;

// Stand-in for Flutter's FlutterRenderer: keeps the listeners told when frames start and stop showing;
// c removes one.

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.LifecycleListener;

public final class e {
    public final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public void c(LifecycleListener listener) {
        listeners.remove(listener);
    }
}
