package unnamed;

// Stand-in for AndroidX lifecycle's LifecycleEventObserver: told of each event of a source.

public interface EventListener {
    void onEvent(EventSource source, EventData data);
}
