package unnamed;

/** Told once when an anti-theft ring has stopped, by itself or on request. */
public interface StopListener {
    void onStopped();
}
