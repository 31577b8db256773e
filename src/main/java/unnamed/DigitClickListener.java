package unnamed;

import android.view.View;

/**
 * A digit key of the PIN pad: adds the digit and, once the stored PIN length is reached, checks the
 * PIN. A right PIN unlocks; a wrong one clears the entry and shows the error, and the lockout it may
 * start disables the keys.
 */
public final class DigitClickListener implements View.OnClickListener {
    public final PinPadView pad;
    public final String digit;

    public DigitClickListener(PinPadView pad, String digit) {
        this.pad = pad;
        this.digit = digit;
    }

    @Override
    public void onClick(View view) {
        if (pad.refreshLockout()) {
            return;
        }
        PreferenceKey pinStore = pad.getPinStore();
        int length = pinStore.prefs(pad.context).getInt("length", 0);
        if (pad.entered.length() >= 12) {
            return;
        }
        pad.entered.append(digit);
        pad.updateDots();
        if (length <= 0 || pad.entered.length() < length) {
            return;
        }
        String pin = pad.entered.toString();
        pad.entered.setLength(0);
        if (pinStore.check(pad.context, pin)) {
            pad.updateDots();
            pad.callback.unlocked();
            return;
        }
        pad.updateDots();
        pad.messageView.setText(pad.text("wrongPin", "Wrong PIN"));
        pad.messageView.setTextColor(PinPadView.ERROR_COLOR);
        pad.refreshLockout();
    }
}
