// Stand-in for a library supplier: gives one value when asked.
package unnamed;

public interface ResultSupplier {
    Object get();
}
