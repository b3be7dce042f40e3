/*
 * Animates a view closed by rewriting its layout height on every frame.
 */
package support.core.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks a view's height from what it measures now to 0.
 */
public class ViewCollapseAnimation extends Animation {
    private final View view;
    private final int startHeight;

    public ViewCollapseAnimation(View view) {
        this.view = view;
        // Read once, so the view must already be measured; an unmeasured view gives 0 and nothing
        // visible happens.
        this.startHeight = view.getMeasuredHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // With a start of 200 px, time 0.25 gives 150 and time 1 gives 0; the height then stays 0.
        params.height = (int) (startHeight * (1 - interpolatedTime));
        view.setLayoutParams(params);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
