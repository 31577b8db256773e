package unnamed;

// Stand-in for AndroidX lifecycle's LifecycleOwner: the object whose events a listener gets.

public interface EventSource {
}
