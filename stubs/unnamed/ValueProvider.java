package unnamed;

// Stand-in for data transport's synchronization guard's critical section: work that runs and gives a value.

public interface ValueProvider {
    Object run();
}
