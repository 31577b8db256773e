package unnamed;

// Stand-in for AndroidX core's WindowInsetsControllerCompat implementation for API 30 to 34: bar
// icons go through the WindowInsetsController, and asking for light icons also clears the older
// light-bar visibility flag, which these versions still honour.

import android.view.View;
import android.view.Window;

public class SystemBarsHelperApi30 extends SystemBarsHelperApi35 {

    public SystemBarsHelperApi30(Window window) {
        super(window);
    }

    @Override
    public void setLightStatusBars(boolean lightIcons) {
        if (lightIcons) {
            clearVisibilityFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.setLightStatusBars(lightIcons);
    }

    @Override
    public void setLightNavigationBars(boolean lightIcons) {
        if (lightIcons) {
            clearVisibilityFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        super.setLightNavigationBars(lightIcons);
    }

    private void clearVisibilityFlag(int flag) {
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flag);
    }
}
