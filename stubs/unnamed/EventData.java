// Stand-in for AndroidX lifecycle's Lifecycle.Event: the event passed to a listener.
package unnamed;

public interface EventData {
}
