// Stand-in for data transport's client-health-metrics keeper: it works on the event store i.
package unnamed;

public final class ShieldStore {
    public final Store i;

    public ShieldStore(Store store) {
        this.i = store;
    }
}
