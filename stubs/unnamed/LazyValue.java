package unnamed;

// Stand-in for Kotlin's synchronized lazy: the initializer runs once, on the first get().
public final class LazyValue {
    private Function0 initializer;
    /** Unset.UNSET until the value has been computed. */
    public volatile Object value = Unset.UNSET;

    public LazyValue(Function0 initializer) {
        this.initializer = initializer;
    }

    public Object get() {
        Object v = value;
        if (v != Unset.UNSET) return v;
        synchronized (this) {
            v = value;
            if (v == Unset.UNSET) {
                v = initializer.invoke();
                value = v;
                initializer = null;
            }
            return v;
        }
    }
}
