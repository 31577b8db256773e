package unnamed;

// Stand-in for AndroidX core's WindowInsetsControllerCompat implementation from API 35: bar icons go
// through the window's WindowInsetsController only (a light-bar appearance gives dark icons).

import android.view.Window;
import android.view.WindowInsetsController;

public class SystemBarsHelperApi35 extends SystemBarsHelper {

    public SystemBarsHelperApi35(Window window) {
        super(window);
    }

    @Override
    public void setLightStatusBars(boolean lightIcons) {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, !lightIcons);
    }

    @Override
    public void setLightNavigationBars(boolean lightIcons) {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, !lightIcons);
    }

    /** Sets or clears one appearance bit, leaving the others as they are. */
    void setAppearance(int appearance, boolean on) {
        WindowInsetsController controller = window.getInsetsController();
        if (controller != null) {
            controller.setSystemBarsAppearance(on ? appearance : 0, appearance);
        }
    }
}
