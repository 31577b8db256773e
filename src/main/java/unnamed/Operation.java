/*
 * Declares one method that takes a value and a Consumer and returns an object.
 */
package unnamed;

public interface Operation {
    Object apply(Object obj, Consumer consumer);
}
