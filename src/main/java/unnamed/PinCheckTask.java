package unnamed;

import com.norvovel.antivirus.MainActivity;

/**
 * PIN work off the main thread, replying on it. kind 0 sets the app-lock PIN, 1 checks it, 2 sets
 * the family (parent) PIN, 3 checks it. A set takes 4 to 12 digits (reply true); anything else
 * replies bad_args. A check replies true or false (false during a lockout).
 */
public final class PinCheckTask implements Runnable {
    public final MainActivity activity;
    public final String pin;
    public final BridgeResponder responder;
    public final int kind;

    public PinCheckTask(MainActivity activity, String pin, BridgeResponder responder, int kind) {
        this.activity = activity;
        this.pin = pin;
        this.responder = responder;
        this.kind = kind;
    }

    @Override
    public void run() {
        PreferenceKey store = kind < 2 ? AppLockUtils.appLockPrefs : FamilyControl.PIN_PREFS;
        boolean set = kind == 0 || kind == 2;
        try {
            if (set) {
                if (!pin.matches("[0-9]{4,12}")) {
                    reply(null, "bad_args", "The PIN must be 4 to 12 digits");
                    return;
                }
                store.setPin(activity, pin);
                reply(Boolean.TRUE, null, null);
                return;
            }
            reply(store.check(activity, pin), null, null);
        } catch (Exception e) {
            reply(null, "failed", e.getMessage());
        }
    }

    private void reply(Object value, String code, String message) {
        activity.mainHandler.post(() -> {
            if (code == null) {
                responder.success(value);
            } else {
                responder.error(code, message, value);
            }
        });
    }
}
