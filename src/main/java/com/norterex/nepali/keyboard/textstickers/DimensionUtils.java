package com.norterex.nepali.keyboard.textstickers;

import android.content.res.Resources;

/**
 * Converts dp to pixels with the display's density.
 */
public final class DimensionUtils {
    public static int toPixels(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
