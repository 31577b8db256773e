package unnamed;

// A handler resumed with a value and the context element it is resumed for.
public interface Resumable {
    void resumeWith(Object value, Object context);
}
