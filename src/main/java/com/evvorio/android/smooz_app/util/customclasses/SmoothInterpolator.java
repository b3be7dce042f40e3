package com.evvorio.android.smooz_app.util.customclasses;

import android.view.animation.Interpolator;

/** Eases the progress bar animation along a cubic bezier curve. */
final class SmoothInterpolator implements Interpolator
{
    /**
     * Static, so one curve instance is shared by every progress bar.
     */
    private static final Interpolator ease = androidx.core.view.animation.PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f);

    @Override
    public float getInterpolation(float input)
    {
        return ease.getInterpolation(input);
    }
}
