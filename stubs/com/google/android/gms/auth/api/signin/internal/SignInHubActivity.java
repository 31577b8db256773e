package com.google.android.gms.auth.api.signin.internal;

// Stand-in for Play services' sign-in hub activity. No sign-in is rebuilt: it ends at once,
// cancelled, as when no account is chosen.

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
