/*
 * Provides static helpers that convert dp to pixels and resolve theme colour attributes. The tint,
 * icon and gradient helpers build on these.
 */
package support.core.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * Sizes, theme colours and tints for the chat screen.
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static float dpToPx(Context context, float dp) {
        // Scales by the display density: 16 dp on a screen of density 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float toPixels(Context context, float dp) {
        // Gives the same result as dpToPx, under a second name.
        return dpToPx(context, dp);
    }

    /** The colour a theme attribute resolves to in this context. */
    public static int resolveColorAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        // An attribute the theme does not define gives 0, which as a colour is fully transparent.
        if (!context.getTheme().resolveAttribute(attr, value, true)) return 0;
        // When the attribute points at a colour resource, the colour is read from that resource; a
        // literal colour is returned from data.
        if (value.resourceId != 0) return ContextCompat.getColor(context, value.resourceId);
        return value.data;
    }

    public static void tintDrawable(Context context, Drawable drawable, int colorAttr) {
        // SRC_ATOP keeps the drawable's alpha and paints the colour over its shape; a null
        // drawable is skipped.
        if (drawable != null) drawable.setColorFilter(resolveColorAttr(context, colorAttr), PorterDuff.Mode.SRC_ATOP);
    }

    public static void setIconWithTint(Context context, ImageView view, int drawableId, int colorAttr) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable == null) return;
        // mutate gives this drawable its own state, so the tint leaves other uses of the resource
        // unchanged.
        drawable = drawable.mutate();
        tintDrawable(context, drawable, colorAttr);
        view.setImageDrawable(drawable);
    }

    public static void applyGradient(View view, int startColor, int endColor, GradientDrawable.Orientation orientation) {
        // The gradient runs from startColor to endColor along the orientation and replaces the
        // view's previous background.
        view.setBackground(new GradientDrawable(orientation, new int[]{startColor, endColor}));
    }
}
