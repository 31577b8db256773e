/*
 * Supplies a dialog for the fragment: a preset dialog when one is set, otherwise an empty
 * AlertDialog built once on the host activity and reused, with showsDialog turned off. Cancel
 * events go to an optional listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public class SignInDialogFragment extends BaseDialogFragment {

    public Dialog dialog;

    public DialogInterface.OnCancelListener cancelListener;

    public AlertDialog alertDialog;

    @Override
    public final Dialog onCreateDialog() {
        if (dialog == null) {
            showsDialog = false;

            if (alertDialog == null) {
                // Building requires an attached host whose activity is non-null.
                SignInHubActivity activity = host == null ? null : host.activity;
                Preconditions.checkNotNull(activity);
                alertDialog = new AlertDialog.Builder(activity).create();
            }

            return alertDialog;
        }

        return dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        DialogInterface.OnCancelListener listener = cancelListener;
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }
}
