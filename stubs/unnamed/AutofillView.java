package unnamed;

// Stand-in for an AndroidX view whose autofill importance the app sets.

import android.content.Context;
import android.view.View;

public class AutofillView extends View {
    public AutofillView(Context context) {
        super(context);
    }
}
