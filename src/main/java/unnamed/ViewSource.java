/*
 * Declares getView, which takes an int argument, and an isReady check; subclasses supply both.
 */
package unnamed;

import android.view.View;

public abstract class ViewSource {
    public abstract View getView(int param);
    public abstract boolean isReady();
}
