package unnamed;

// Stand-in for the object an AndroidX lifecycle observer forwards events to.

public interface EventTarget {
}
