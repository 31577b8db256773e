package unnamed;

// Stand-in for data transport's client-health-metrics keeper: it works on the event store i.

public final class ShieldStore {
    public final Store i;

    public ShieldStore(Store store) {
        this.i = store;
    }
}
