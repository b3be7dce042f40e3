/*
 * Static helpers for image alpha, theme-colour tinting and screen size classes, most of them thin
 * wrappers around DimensionUtils.
 */
package com.helpshift.support.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import support.core.util.DimensionUtils;

/**
 * Image alpha, tints and screen-size checks for the chat screen.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    public static void setImageAlpha(ImageView view, int alpha) {
        // alpha runs from 0, fully transparent, to 255, fully opaque.
        view.setImageAlpha(alpha);
    }

    /** Tints the drawable with the theme's accent colour when enabled, the disabled text colour otherwise. */
    public static void setDrawableEnabled(Context context, Drawable drawable, boolean enabled) {
        // A null drawable is left alone.
        if (drawable == null) return;
        int attr = enabled ? android.R.attr.colorAccent : android.R.attr.textColorHint;
        // SRC_ATOP paints the resolved colour only over the drawable's visible pixels, keeping its
        // own transparency.
        drawable.setColorFilter(DimensionUtils.resolveColorAttr(context, attr), PorterDuff.Mode.SRC_ATOP);
    }

    public static boolean isTablet(Context context) {
        // screenLayout packs several fields and the mask keeps only the size class; LARGE and
        // XLARGE both pass, so every screen isLargeScreen accepts counts as a tablet too.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static void tintBackground(Context context, Drawable background) {
        // Same accent tint as tintDrawable.
        tintDrawable(context, background);
    }

    /** Tints with the theme's accent colour. */
    public static void tintDrawable(Context context, Drawable drawable) {
        DimensionUtils.tintDrawable(context, drawable, android.R.attr.colorAccent);
    }

    public static int resolveColorAttr(Context context, int attr) {
        return DimensionUtils.resolveColorAttr(context, attr);
    }
}
