// Stand-in for AndroidX lifecycle's LifecycleEventObserver: told of each event of a source.
package unnamed;

public interface EventListener {
    void onEvent(EventSource source, EventData data);
}
