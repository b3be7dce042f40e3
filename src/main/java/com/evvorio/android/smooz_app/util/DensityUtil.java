/*
 * Converts dp and sp sizes to pixels from the display metrics of the given resources.
 */
package com.evvorio.android.smooz_app.util;

import android.content.res.Resources;

public final class DensityUtil {

    public static float dpToPx(final Resources r, final float dp) {
        final float dpi = r.getDisplayMetrics().density;
        // The 0.5 rounds once the caller truncates to int: 3dp at density 1.5 gives 5.0, so 5
        // rather than 4. spToPx adds no such offset.
        return dp * dpi + 0.5f;
    }

    public static float spToPx(final Resources r, final float sp) {
        final float scaledDensity = r.getDisplayMetrics().scaledDensity;
        return sp * scaledDensity;
    }

}
