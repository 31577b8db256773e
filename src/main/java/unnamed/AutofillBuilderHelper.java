package unnamed;

import android.service.autofill.Dataset;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillValue;

/** Puts a value for one field into a dataset being built. */
public final class AutofillBuilderHelper {

    private AutofillBuilderHelper() {
    }

    @SuppressWarnings("deprecation")
    public static void setValue(Dataset.Builder builder, AutofillId id, AutofillValue value) {
        builder.setValue(id, value);
    }
}
