package unnamed;

// Stand-in for data transport's client-health-metrics keeper: it works on the event store i.

public final class ShieldStore {
    public final Store store;

    public ShieldStore(Store store) {
        this.store = store;
    }
}
