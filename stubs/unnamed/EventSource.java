// Stand-in for AndroidX lifecycle's LifecycleOwner: the object whose events a listener gets.
package unnamed;

public interface EventSource {
}
