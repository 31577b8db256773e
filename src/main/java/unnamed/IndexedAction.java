package unnamed;

import com.norvovel.antivirus.LockActivity;

/**
 * Small blocks of no arguments. kind 1 (target: LockActivity): the biometric prompt ended without
 * success, back to the PIN pad. kind 4 (target: a host name): gives the host, the first element of
 * the host-and-parents sequence.
 */
public final class IndexedAction implements Function0 {
    public final int kind;
    public final Object target;

    public IndexedAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 1: {
                LockActivity activity = (LockActivity) target;
                activity.cancelSignal = null;
                PinPadView screen = activity.screen;
                if (screen != null) {
                    screen.updateFingerprintVisibility(true);
                    screen.refreshLockout();
                }
                return null;
            }
            case 4:
                return target;
            default:
                throw new IllegalStateException("IndexedAction kind " + kind);
        }
    }
}
