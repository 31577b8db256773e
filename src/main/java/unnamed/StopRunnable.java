package unnamed;

/**
 * kind 1: the automatic end of an anti-theft ring, posted for two minutes after it starts. It
 * has no context, so the saved volume is dropped rather than restored (see stopRinging).
 */
public final class StopRunnable implements Runnable {
    public final int kind;

    public StopRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        AntiTheftManager.stopRinging(null);
    }
}
