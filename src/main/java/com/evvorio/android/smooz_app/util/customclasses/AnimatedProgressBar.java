/*
 * Draws a horizontal bar whose filled width follows a progress value from 0 to 100 and moves there
 * through short eased width animations. setProgress clamps the value, computes a target width from
 * the measured width, and starts or queues a WidthAnimation. That animation updates the drawn
 * width frame by frame and invalidates the view. Receiving 100 a second time in a row posts a
 * ProgressFinishRunnable that fades the bar out after 800 ms. The next setProgress fades it back
 * in.
 */
package com.evvorio.android.smooz_app.util.customclasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.evvorio.android.smooz_app.free.R;
import com.evvorio.android.smooz_app.util.UiUtil;

import java.util.ArrayDeque;
import java.util.Queue;

public class AnimatedProgressBar extends View {

    private int progress = 0;
    private int animatedWidth = 0;
    /**
     * Holds a color resource id, not a color value; it is resolved on every draw.
     */
    private int progressColor = R.color.flatMain;
    /**
     * Set while a fade-out is posted, so repeated calls with 100 post only one finish runnable;
     * that runnable clears it.
     */
    boolean finishPending = false;

    private final Interpolator linearInterpolator = new LinearInterpolator();
    private final Interpolator smoothInterpolator = new SmoothInterpolator();
    /**
     * Animations waiting for the running one; WidthAnimation starts the next when it reaches its
     * last frame.
     */
    private final Queue<Animation> pendingAnimations = new ArrayDeque<>();
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    public AnimatedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AnimatedProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    public int getProgress() {
        return this.progress;
    }


    /**
     * Only the right edge changes between frames; left, top and bottom are fixed by setProgress.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(UiUtil.getColor(getResources(),progressColor));
        paint.setStrokeWidth(10);
        // Update the progress bar
        bounds.right = bounds.left + animatedWidth;
        // Draw the progress bar
        canvas.drawRect(bounds, paint);
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Check whether we saved our own custom state or not
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Only the progress value comes back; the drawn width stays zero until a later
            // setProgress animates it.
            this.progress = bundle.getInt("progressState");
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putParcelable("instanceState", superState);
        // The superclass state is wrapped under its own key so onRestoreInstanceState can unwrap
        // it.
        state.putInt("progressState", this.progress);
        return state;
    }

    public void setProgress(int newProgress) {

        // Clamps to the 0 to 100 range; for example 130 becomes 100 and -5 becomes 0.
        newProgress = newProgress > 100 ? 100 : newProgress < 0 ? 0 : newProgress;

        if (this.getAlpha() < 1) {
            fadeIn();
        }

        int availableWidth = this.getMeasuredWidth();
        bounds.left = 0;
        bounds.top = 0;
        // Height comes from the current layout position, so a call made before layout gives an
        // empty bar.
        bounds.bottom = this.getBottom() - this.getTop();

        // Lower progress restarts the bar from the left edge instead of shrinking it. The finish
        // fade is only scheduled when 100 arrives while progress is already 100.
        if (newProgress < this.progress) {
            animatedWidth = 0;
        } else if (newProgress == this.progress && newProgress == 100 && !finishPending) {
            finishPending = true;
            postDelayed(new ProgressFinishRunnable(this), 800);
        }

        this.progress = newProgress;

        // Target width in pixels: with 400 px available and progress 50, barWidth is 200, so a bar
        // already drawn at 80 px grows by 120.
        int barWidth = this.progress * availableWidth / 100;
        int deltaWidth = barWidth - this.animatedWidth;
        if (deltaWidth != 0)
            animateTo(animatedWidth, deltaWidth, availableWidth);
    }

    public void setmProgressColor(int mProgressColor) {
        // The private mode tab color is replaced by white.
        if (mProgressColor == R.color.private_mode_tab_color)
            this.progressColor = R.color.white;
        else
            this.progressColor = mProgressColor;
    }

    private void init(Context context, AttributeSet attrs) {
    }

    final void fadeOut() {
        ViewPropertyAnimator fadeOutAnimator = this.animate();
        fadeOutAnimator.alpha(0);
        fadeOutAnimator.setDuration(200);
        fadeOutAnimator.setInterpolator(linearInterpolator);
        fadeOutAnimator.start();
    }

    private void animateTo(int start, int delta, int max) {
        Animation transition = new WidthAnimation(start, delta, max);
        transition.setDuration(500);
        transition.setInterpolator(smoothInterpolator);
        // A new animation is queued only when others are already waiting; otherwise startAnimation
        // replaces any running one.
        if (!pendingAnimations.isEmpty())
            pendingAnimations.add(transition);
        else
            this.startAnimation(transition);
    }

    private void fadeIn() {
        ViewPropertyAnimator fadeInAnimator = this.animate();
        fadeInAnimator.alpha(1);
        fadeInAnimator.setDuration(200);
        fadeInAnimator.setInterpolator(linearInterpolator);
        fadeInAnimator.start();
    }

    private class WidthAnimation extends Animation {

        private int startWidth;
        private int deltaWidth;
        private int maxWidth;

        WidthAnimation(int start, int delta, int max) {
            startWidth = start;
            deltaWidth = delta;
            maxWidth = max;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            int newWidth = startWidth + (int) (deltaWidth * interpolatedTime);
            // Frames that would exceed the measured width are skipped, which leaves the last width
            // drawn.
            if (newWidth <= maxWidth) {
                animatedWidth = newWidth;
                invalidate();
            }
            // On the final frame, when the time is within 0.00001 of 1, the next queued animation,
            // if any, is started.
            if (Math.abs(1f - interpolatedTime) < 0.00001 && !pendingAnimations.isEmpty())
                startAnimation(pendingAnimations.poll());
        }

        @Override
        public boolean willChangeBounds() {
            // Only the drawn width changes, never the view bounds or its transformation matrix.
            return false;
        }

        @Override
        public boolean willChangeTransformationMatrix() {
            return false;
        }
    }
}
