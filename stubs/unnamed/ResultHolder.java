package unnamed;

// Stand-in for an activity-result holder: result is the value last handed over through onResult.
public final class ResultHolder {
    public volatile Object result;

    public void onResult(Object value) {
        this.result = value;
    }
}
