/*
 * LifecycleListener that ignores onStart. On onStop it runs its callback, then unregisters itself
 * from the owner's FlutterRenderer, so the callback fires once for the first stop after
 * registration.
 */
package unnamed;

public final class RunnableFrameListener implements LifecycleListener {
    public final Runnable callback;
    public final RendererHolder owner;

    public RunnableFrameListener(RendererHolder rendererHolder, Runnable runnable) {
        this.owner = rendererHolder;
        this.callback = runnable;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
        this.callback.run();
        // The renderer is read at stop time. If it is null, removal is skipped, but the callback
        // has already run.
        io.flutter.embedding.engine.renderer.FlutterRenderer renderer = this.owner.renderer;
        if (renderer != null) {
            renderer.removeIsDisplayingFlutterUiListener(this);
        }
    }
}
