package unnamed;

// Stand-in for AndroidX core's WindowInsetsControllerCompat implementation below API 26: the status
// bar icons go through the decor view's system UI visibility flags (the light-bar flag gives dark
// icons); navigation bar icons cannot be changed there, so that call changes nothing.

import android.view.View;
import android.view.Window;

public class SystemBarsHelperLegacy extends SystemBarsHelper {

    public SystemBarsHelperLegacy(Window window) {
        super(window);
    }

    @Override
    public void setLightStatusBars(boolean lightIcons) {
        setVisibilityFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, !lightIcons);
    }

    @Override
    public void setLightNavigationBars(boolean lightIcons) {
    }

    /** Sets or clears one flag, keeping every other flag of the decor view. */
    final void setVisibilityFlag(int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
