// Stand-in for a library's connection, as TypedSelector matches and resolves it.
package unnamed;

public interface ConnectionHolder {
}
