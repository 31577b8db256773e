package androidx.credentials.playservices;

// Stand-in for the credential manager's hidden Play services activity. No sign-in UI is rebuilt:
// it ends at once, cancelled. REQUEST_CODE is the request code of the hidden request.

import android.app.Activity;
import android.os.Bundle;

public class HiddenActivity extends Activity {
    public static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
