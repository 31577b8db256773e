package unnamed;

// Stand-in for a library's connection, as TypedSelector matches and resolves it.

public interface ConnectionHolder {
}
