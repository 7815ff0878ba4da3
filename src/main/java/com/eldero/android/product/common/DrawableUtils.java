/*
 * Loads a drawable resource and sets its bounds to a width and height given in dp and converted to
 * pixels, so the drawable is drawn at that size.
 */
package com.eldero.android.product.common;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.eldero.android.complat.utils.DensityUtils;

public class DrawableUtils {
    public static Drawable getScaledDrawable(Resources resources, int id, int width, int height) {
        Drawable drawable;
        // From API 21 the call takes a theme, and null applies none; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = resources.getDrawable(id, null);
        } else {
            drawable = resources.getDrawable(id);
        }

        if (drawable != null) {
            // Bounds start at 0,0; width and height are converted from dp by dp2px before use.
            drawable.setBounds(0, 0, DensityUtils.dp2px(width)
                    , DensityUtils.dp2px(height));
        }
        return drawable;
    }
}
