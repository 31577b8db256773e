// Stand-in for the object an AndroidX lifecycle observer forwards events to.
package unnamed;

public interface EventTarget {
}
