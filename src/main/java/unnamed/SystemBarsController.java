/*
 * Applies a SystemBarAppearance to the activity's window and can reapply it later. apply picks a
 * helper by API level (35, 30, 26 or older) for the light-bar settings. It sets each color and
 * contrast option only within its guarded API range. apply stores the appearance last, so a call
 * that throws leaves the previous appearance stored. restore resets the decor view's system UI
 * flags, then reapplies the stored appearance.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public final class SystemBarsController {

    public final Activity activity;
    public final ApiDefinition callbackHost;
    public final LifecycleHost owner;

    public SystemBarAppearance appearance;

    public int systemUiFlags;
    public boolean immersive = false;

    /**
     * Installs an IndexedCallback(8, this) as callbackHost's callback, replacing any callback
     * already set there; systemUiFlags starts at 1280.
     */
    public SystemBarsController(LifecycleHost activity, ApiDefinition callbackHost, LifecycleHost owner) {
        IndexedCallback callback = new IndexedCallback(8, this);
        this.activity = activity;
        this.callbackHost = callbackHost;
        callbackHost.callback = callback;
        this.owner = owner;
        this.systemUiFlags = 1280;
    }

    public final void apply(SystemBarAppearance systemBarAppearance) {
        Window window = activity.getWindow();
        // Called for its effect of creating the decor view if it is not yet installed, before the
        // helpers work on it.
        window.getDecorView();

        SystemBarsHelper systemBarsHelper;
        if (Build.VERSION.SDK_INT >= 35) {
            systemBarsHelper = new SystemBarsHelperApi35(window);
        } else if (Build.VERSION.SDK_INT >= 30) {
            systemBarsHelper = new SystemBarsHelperApi30(window);
        } else if (Build.VERSION.SDK_INT >= 26) {
            systemBarsHelper = new LightStatusBarHelper(window);
        } else {
            systemBarsHelper = new SystemBarsHelperLegacy(window);
        }

        int i = Build.VERSION.SDK_INT;
        // Below API 30, a window status or navigation bar color only shows when system bar
        // backgrounds are drawn and the translucent flags are off.
        if (i < 30) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        int lightMode = systemBarAppearance.statusBarStyle;

        // A style of 0 leaves the setting unchanged; otherwise ordinal 0 sets light status bars
        // off, ordinal 1 sets them on, and any other ordinal does nothing.
        if (lightMode != 0) {
            int l = BarStyleUtils.ordinal(lightMode);
            if (l != 0) {
                if (l == 1) {
                    systemBarsHelper.setLightStatusBars(true);
                }
            } else {
                systemBarsHelper.setLightStatusBars(false);
            }
        }

        Integer statusBarColor = (Integer) systemBarAppearance.statusBarColor;
        if (statusBarColor != null && i < 35) {
            window.setStatusBarColor(statusBarColor);
        }

        Boolean statusBarContrastEnforced = (Boolean) systemBarAppearance.statusBarContrastEnforced;
        if (statusBarContrastEnforced != null && i >= 29) {
            window.setStatusBarContrastEnforced(statusBarContrastEnforced);
        }

        // The navigation light setting and color are applied only on API 26 and later, using the
        // same style rule as the status bar.
        if (Build.VERSION.SDK_INT >= 26) {
            int navigationLightMode = systemBarAppearance.navigationBarStyle;
            if (navigationLightMode != 0) {
                int l = BarStyleUtils.ordinal(navigationLightMode);
                if (l != 0) {
                    if (l == 1) {
                        systemBarsHelper.setLightNavigationBars(true);
                    }
                } else {
                    systemBarsHelper.setLightNavigationBars(false);
                }
            }

            Integer navigationBarColor = (Integer) systemBarAppearance.navigationBarColor;
            if (navigationBarColor != null && Build.VERSION.SDK_INT < 35) {
                window.setNavigationBarColor(navigationBarColor);
            }
        }

        Integer navigationBarDividerColor = (Integer) systemBarAppearance.navigationBarDividerColor;
        // The divider color is set only on API 28 through 34.
        if (navigationBarDividerColor != null && Build.VERSION.SDK_INT >= 28 && Build.VERSION.SDK_INT < 35) {
            window.setNavigationBarDividerColor(navigationBarDividerColor);
        }

        Boolean navigationBarContrastEnforced = (Boolean) systemBarAppearance.navigationBarContrastEnforced;
        if (navigationBarContrastEnforced != null && Build.VERSION.SDK_INT >= 29) {
            window.setNavigationBarContrastEnforced(navigationBarContrastEnforced);
        }

        // Stored only after every step has succeeded, for restore to reapply.
        this.appearance = systemBarAppearance;
    }

    public final void restore() {
        // Immersive mode clears all flags and lets content draw behind the bars; otherwise the
        // saved systemUiFlags, initially 1280, are put back.
        if (this.immersive) {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(0);
            WindowCompatUtils.setDecorFitsSystemWindows(activity.getWindow(), false);
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
        }

        SystemBarAppearance systemBarAppearance = this.appearance;
        if (systemBarAppearance != null) {
            apply(systemBarAppearance);
        }
    }
}
