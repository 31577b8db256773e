package unnamed;

// Stand-in for a library's capability value, as TypedSelector resolves them for a connection.

public interface Capability {
}
