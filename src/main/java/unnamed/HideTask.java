package unnamed;

/**
 * A repeating main-thread task, chosen by kind: 6 (target PinPadView) counts a PIN lockout down
 * by refreshing it (refreshLockout posts it again each second while the lockout lasts); 0 (target
 * ScreenMonitor) is the foreground-app poll.
 */
public final class HideTask implements Runnable {
    public final int kind;
    public final Object target;

    public HideTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                ((PinPadView) target).refreshLockout();
                return;
            default:
                ((ScreenMonitor) target).poll();
        }
    }
}
