package unnamed;

// Stand-in for AndroidX appcompat's AppCompatTextView: a TextView whose auto-size and font
// variation setters the app calls.

import android.content.Context;
import android.widget.TextView;

public class TextLabel extends TextView {
    public TextLabel(Context context) {
        super(context);
    }
}
