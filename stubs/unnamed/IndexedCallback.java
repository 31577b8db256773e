package unnamed;

// Stand-in for the system-chrome callback Flutter's platform plugin keeps on its channel host:
// kind tells the callbacks apart, target is the object it acts for (here the SystemBarsController).
public final class IndexedCallback {
    public final int kind;
    public final Object target;

    public IndexedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
