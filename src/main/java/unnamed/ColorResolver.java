/*
 * Resolves theme colors for an attribute id as a single color, a ColorStateList or a disabled
 * variant. The disabled variant uses the list's disabled-state color, or else scales the base
 * color's alpha by the theme's disabledAlpha. All lookups overwrite the one slot of a shared
 * static attribute array, and the TypedValue is cached per thread.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

public abstract class ColorResolver {

    public static final int[] sDisabledStateSet;

    public static final int[] sFocusedStateSet;

    public static final int[] sPressedStateSet;

    public static final int[] sCheckedStateSet;

    public static final int[] sEmptyStateSet;
    public static final int[] sSingleAttrBuffer;

    public static final ThreadLocal sTypedValueCache;

    static {
        sTypedValueCache = new ThreadLocal();
        sDisabledStateSet = new int[]{-android.R.attr.state_enabled};
        sFocusedStateSet = new int[]{android.R.attr.state_focused};
        sPressedStateSet = new int[]{android.R.attr.state_pressed};
        sCheckedStateSet = new int[]{android.R.attr.state_checked};
        sEmptyStateSet = new int[0];
        sSingleAttrBuffer = new int[1];
    }

    public ColorResolver() {
    }

    static public int resolveDisabledColor(Context context, int colorAttrId) {
        ColorStateList tint = resolveColorStateList(context, colorAttrId);
        if (tint != null && tint.isStateful()) {
            // Stateful lists give their color for the disabled state set, falling back to the
            // list's default color when no state matches.
            return tint.getColorForState(sDisabledStateSet, tint.getDefaultColor());
        } else {
            ThreadLocal typedValueCache = sTypedValueCache;
            TypedValue tv = (TypedValue) typedValueCache.get();
            if (tv == null) {
                tv = new TypedValue();
                typedValueCache.set(tv);
            }

            context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, tv, true);
            float disabledAlpha = tv.getFloat();
            int baseColor = resolveColor(context, colorAttrId);
            // Example: a base alpha of 255 with disabledAlpha 0.5 gives round(127.5) = 128.
            int alpha = Math.round((float) Color.alpha(baseColor) * disabledAlpha);

            if (alpha >= 0) {
                if (alpha <= 255) {
                    // Keeps the low 24 RGB bits and puts the scaled alpha in the top byte.
                    return baseColor & 0xffffff | alpha << 24;
                }
            }

            // Reached only when the scaled alpha falls outside 0..255, such as with a negative
            // disabledAlpha.
            Asserts.fail("alpha must be between 0 and 255.");
            return 0;
        }
    }

    static public int resolveColor(Context context, int colorAttrId) {
        int[] colorAttr = sSingleAttrBuffer;
        colorAttr[0] = colorAttrId;
        // A null attribute set makes the lookup read the attribute from the context's theme.
        TypedArray a = context.obtainStyledAttributes(null, colorAttr);
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    static public ColorStateList resolveColorStateList(Context context, int colorAttrId) {
        int[] attrs = sSingleAttrBuffer;
        attrs[0] = colorAttrId;
        TypedArray a = context.obtainStyledAttributes(null, attrs);
        try {
            int resId;
            // A resource reference is loaded by id through the context first; otherwise the
            // TypedArray's own value is used, which is null when the attribute is unset.
            if (a.hasValue(0)) {
                resId = a.getResourceId(0, 0);
                if (resId != 0) {
                    ColorStateList tint = context.getColorStateList(resId);
                    if (tint != null) {
                        return tint;
                    }
                }
            }

            return a.getColorStateList(0);
        } finally {
            a.recycle();
        }
    }
}
