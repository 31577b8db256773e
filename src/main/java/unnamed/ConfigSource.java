package unnamed;

/** What the PIN pad asks of the screen that shows it (LockActivity). */
public interface ConfigSource {
    /** The right PIN (or a fingerprint) was given. */
    void unlocked();

    /** Shows the fingerprint prompt, when it can be used. */
    void startBiometric();
}
