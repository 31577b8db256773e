package unnamed;

// Stand-in for a library supplier: gives one value when asked.

public interface ResultSupplier {
    Object get();
}
