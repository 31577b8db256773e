package unnamed;

// Stand-in for AndroidX core's WindowInsetsControllerCompat implementation for API 26 to 29: both
// bars go through the decor view's system UI visibility flags (a light-bar flag gives dark icons).

import android.view.View;
import android.view.Window;

public class LightStatusBarHelper extends SystemBarsHelperLegacy {

    public LightStatusBarHelper(Window window) {
        super(window);
    }

    @Override
    public void setLightNavigationBars(boolean lightIcons) {
        setVisibilityFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, !lightIcons);
    }
}
