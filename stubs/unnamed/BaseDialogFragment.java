package unnamed;

// Stand-in for the support DialogFragment that Play services' sign-in dialog builds on. host is set
// while the fragment is attached to a SignInHubActivity; onCreateDialog() makes the dialog, and
// clearing showsDialog there keeps the fragment from showing it.

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public abstract class BaseDialogFragment extends DialogFragment {
    public boolean showsDialog = true;
    public Host host;

    public abstract Dialog onCreateDialog();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = context instanceof SignInHubActivity ? new Host((SignInHubActivity) context) : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = onCreateDialog();
        setShowsDialog(showsDialog);
        return dialog;
    }

    /** The activity the fragment is attached to. */
    public static final class Host {
        public final SignInHubActivity activity;

        public Host(SignInHubActivity activity) {
            this.activity = activity;
        }
    }
}
