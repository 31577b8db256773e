package unnamed;

// Stand-in for a kotlinx coroutines piece. A handler resumed with a value and the context element it is resumed for.
public interface Resumable {
    void resumeWith(Object value, Object context);
}
