package unnamed;

// Stand-in for AndroidX lifecycle's Lifecycle.Event: the event passed to a listener.

public interface EventData {
}
