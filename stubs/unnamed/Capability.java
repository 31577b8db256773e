// Stand-in for a library's capability value, as TypedSelector resolves them for a connection.
package unnamed;

public interface Capability {
}
