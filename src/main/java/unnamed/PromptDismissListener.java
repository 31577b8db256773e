package unnamed;

import android.content.DialogInterface;

/**
 * The prompt's "Use PIN" button. The prompt closes by itself and the PIN pad underneath stays, with
 * its fingerprint key to try again, so nothing more is done.
 */
public final class PromptDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
