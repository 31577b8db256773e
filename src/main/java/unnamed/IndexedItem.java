/*
 * Concrete IndexedBase that only forwards its index to the superclass constructor.
 */
package unnamed;

public final class IndexedItem extends IndexedBase {
  public IndexedItem(int index) {
    super(index);
  }
}
