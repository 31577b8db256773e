package unnamed;

// Stand-in for AndroidX core's WindowInsetsControllerCompat implementation base: switches the icons
// of a window's status and navigation bars between light and dark. As SystemBarsController's
// comment has it, true gives light icons (for a dark bar) and false dark icons (for a light bar).

import android.view.Window;

public abstract class SystemBarsHelper {
    public final Window window;

    protected SystemBarsHelper(Window window) {
        this.window = window;
    }

    /** true gives light status bar icons, false dark ones. */
    public abstract void setLightStatusBars(boolean lightIcons);

    /** true gives light navigation bar icons, false dark ones. */
    public abstract void setLightNavigationBars(boolean lightIcons);
}
