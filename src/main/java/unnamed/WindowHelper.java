/*
 * Static wrappers over Android window APIs: four rounded-corner getters, applying a SurfaceControl
 * transaction on the next draw, and hiding overlay windows. The getters pass the platform position
 * constants 0 top-left, 1 top-right, 2 bottom-right and 3 bottom-left. getRoundedCorner returns
 * null when the display has no rounded corner at that position.
 */
package unnamed;

import android.view.AttachedSurfaceControl;
import android.view.RoundedCorner;
import android.view.SurfaceControl;
import android.view.Window;
import android.view.WindowInsets;

public abstract class WindowHelper {
    public static RoundedCorner getBottomLeftCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(3);
    }

    public static void applyTransactionOnDraw(AttachedSurfaceControl attachedSurfaceControl, SurfaceControl.Transaction transaction) {
        attachedSurfaceControl.applyTransactionOnDraw(transaction);
    }

    public static void hideOverlayWindows(Window window) {
        // Asks the system to hide non-system overlay windows while this window is shown. The
        // platform requires the HIDE_OVERLAY_WINDOWS permission for this.
        window.setHideOverlayWindows(true);
    }

    public static RoundedCorner getTopLeftCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(0);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(1);
    }

    public static RoundedCorner getBottomRightCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(2);
    }
}
