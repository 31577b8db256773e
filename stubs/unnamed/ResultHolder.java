package unnamed;

// Stand-in for an activity-result holder: result is the value last handed over through g.
public final class ResultHolder {
    public volatile Object result;

    public void g(Object value) {
        this.result = value;
    }
}
