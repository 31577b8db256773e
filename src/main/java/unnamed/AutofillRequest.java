package unnamed;

import android.view.autofill.AutofillId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What the autofill parser found on another app's screen: the app, the web domain shown there,
 * the username and password fields (ids, null when absent) and the values typed into them.
 */
public final class AutofillRequest {

    /** The request's fields, in constructor order. */
    public static final List FIELDS = Collections.unmodifiableList(Arrays.asList(
            "packageName", "webDomain", "usernameId", "passwordId", "usernameValue", "passwordValue"));

    public final String packageName;
    public final String webDomain;
    public final AutofillId usernameId;
    public final AutofillId passwordId;
    public final String usernameValue;
    public final String passwordValue;

    public AutofillRequest(String packageName, String webDomain, AutofillId usernameId, AutofillId passwordId,
                           String usernameValue, String passwordValue) {
        this.packageName = packageName == null ? "" : packageName;
        this.webDomain = webDomain;
        this.usernameId = usernameId;
        this.passwordId = passwordId;
        this.usernameValue = usernameValue == null ? "" : usernameValue;
        this.passwordValue = passwordValue == null ? "" : passwordValue;
    }

    /** The ids of the fields found, username first. */
    public AutofillId[] allIds() {
        ArrayList<AutofillId> ids = new ArrayList<>(2);
        if (usernameId != null) {
            ids.add(usernameId);
        }
        if (passwordId != null && !passwordId.equals(usernameId)) {
            ids.add(passwordId);
        }
        return ids.toArray(new AutofillId[0]);
    }
}
