package unnamed;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Small callbacks, chosen by kind:
 * 2 (target MainActivity, the lazy billing handler): makes the PurchaseUpdateHandler on the
 *   application context, so the billing client does not hold the activity;
 * 3 (target ProtectionService, a ring's StopListener): clears the ringing notification 50;
 * 5 and 6 (target VaultResultCallback of vaultFingerprintOpen / vaultFingerprintSave): the
 *   fingerprint prompt was cancelled or ended in an error; fail(null) replies null.
 */
public final class ActionRunner implements Function0, StopListener {
    /** The id of the notification theftRing posts. */
    public static final int RING_NOTIFICATION_ID = 50;

    public final int kind;
    public final Object target;

    public ActionRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 2:
                return new PurchaseUpdateHandler(((Activity) target).getApplicationContext());
            default:
                ((VaultResultCallback) target).fail(null);
                return null;
        }
    }

    @Override
    public void onStopped() {
        NotificationManager manager = ((Context) target).getSystemService(NotificationManager.class);
        if (manager != null) manager.cancel(RING_NOTIFICATION_ID);
    }
}
