package unnamed;

import android.view.View;

/** The PIN pad's other keys: kind 0 the fingerprint key, kind 1 the delete key. */
public final class KeyClickListener implements View.OnClickListener {
    public final PinPadView pad;
    public final int kind;

    public KeyClickListener(PinPadView pad, int kind) {
        this.pad = pad;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            pad.callback.startBiometric();
            return;
        }
        int size = pad.entered.length();
        if (size > 0) {
            pad.entered.setLength(size - 1);
            pad.updateDots();
        }
    }
}
