package unnamed;

import android.content.Context;
import android.content.Intent;

import com.norvovel.antivirus.AutofillActivity;

/**
 * The intent that opens AutofillActivity for a request. In mode "fill" the activity reads the
 * screen from the assist structure the framework adds when the dataset is chosen, so only the
 * mode goes along; in mode "save" the app, domain, typed username and password go along.
 */
public final class AutofillIntentFactory {

    private AutofillIntentFactory() {
    }

    public static Intent build(Context context, String mode, AutofillRequest request) {
        Intent intent = new Intent(context, AutofillActivity.class);
        intent.putExtra("norvovel.autofill.mode", mode);
        if (!"fill".equals(mode)) {
            intent.putExtra("norvovel.autofill.package", request.packageName);
            intent.putExtra("norvovel.autofill.domain", request.webDomain);
            intent.putExtra("norvovel.autofill.username", request.usernameValue);
            intent.putExtra("norvovel.autofill.password", request.passwordValue);
        }
        return intent;
    }
}
