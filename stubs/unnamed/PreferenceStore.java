package unnamed;

// Stand-in for Firebase Messaging's own preferences (token, notification delegation flags).

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    public static final String NAME = "com.google.firebase.messaging";

    public static SharedPreferences getPreferences(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
