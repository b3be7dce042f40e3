// Stand-in for com.takusemba.spotlight.Spotlight (Spotlight 1.x): a view laid over the activity's decor that dims
// the screen except the target's shape, shows the target's description, steps through the targets on touch and
// tells the listener when it opens and closes.
package com.takusemba.spotlight

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.takusemba.spotlight.target.SimpleTarget

class Spotlight private constructor(private val activity: Activity) {
    private var overlayColor = Color.argb(0xCC, 0, 0, 0)
    private var duration = 1000L
    private var animation: TimeInterpolator = DecelerateInterpolator(2f)
    private var targets: List<SimpleTarget> = emptyList()
    private var closedOnTouchedOutside = true
    private var listener: OnSpotlightStateChangedListener? = null
    private var view: SpotlightView? = null

    companion object {
        @JvmStatic
        fun with(activity: Activity): Spotlight = Spotlight(activity)
    }

    /** The overlay colour, a colour resource. */
    fun setOverlayColor(overlayColor: Int): Spotlight = apply { this.overlayColor = activity.resources.getColor(overlayColor, activity.theme) }

    fun setDuration(duration: Long): Spotlight = apply { this.duration = duration }

    fun setAnimation(animation: TimeInterpolator): Spotlight = apply { this.animation = animation }

    fun setTargets(vararg targets: SimpleTarget): Spotlight = apply { this.targets = targets.toList() }

    fun setClosedOnTouchedOutside(closedOnTouchedOutside: Boolean): Spotlight = apply { this.closedOnTouchedOutside = closedOnTouchedOutside }

    fun setOnSpotlightStateListener(listener: OnSpotlightStateChangedListener): Spotlight = apply { this.listener = listener }

    fun start() {
        if (view != null || targets.isEmpty()) return
        val decor = activity.window.decorView as ViewGroup
        val overlay = SpotlightView()
        view = overlay
        decor.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        listener?.onStarted()
        overlay.alpha = 0f
        overlay.animate().alpha(1f).setDuration(duration).setInterpolator(animation).setListener(null).start()
        overlay.showTarget(0)
    }

    fun closeSpotlight() {
        val overlay = view ?: return
        view = null
        overlay.animate().alpha(0f).setDuration(duration).setInterpolator(animation)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(a: Animator) {
                    (overlay.parent as? ViewGroup)?.removeView(overlay)
                    listener?.onEnded()
                }
            }).start()
    }

    @SuppressLint("ViewConstructor")
    private inner class SpotlightView : FrameLayout(activity) {
        private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
        private val descriptionView = TextView(activity).apply { setTextColor(Color.WHITE); textSize = 16f }
        private var index = 0
        private var opening = 0f

        init {
            setWillNotDraw(false)
            // The shape is cleared out of the overlay, which needs an offscreen layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            addView(descriptionView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }

        fun showTarget(i: Int) {
            index = i
            val target = targets[i]
            // Only the description is shown here; the library's SimpleTarget also lays out its
            // title above the description.
            descriptionView.text = target.description
            val margin = 16 * resources.displayMetrics.density
            descriptionView.setPadding(margin.toInt(), 0, margin.toInt(), 0)
            // Below the target in the upper half of the screen, above it in the lower half.
            val height = (parent as View).height.takeIf { it > 0 } ?: resources.displayMetrics.heightPixels
            if (target.point.y < height / 2) {
                descriptionView.translationY = target.point.y + target.shape.height + margin
            } else {
                descriptionView.measure(MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                descriptionView.translationY = target.point.y - target.shape.height / 2 - margin - descriptionView.measuredHeight
            }
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = this@Spotlight.duration
                interpolator = this@Spotlight.animation
                addUpdateListener { opening = it.animatedValue as Float; invalidate() }
            }.start()
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(overlayColor)
            val target = targets[index]
            target.shape.draw(canvas, target.point, opening, clearPaint)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            // The overlay takes every touch; with closedOnTouchedOutside a tap moves on to the next target or closes.
            if (event.action == MotionEvent.ACTION_UP && closedOnTouchedOutside && this@Spotlight.view === this) {
                // Steps to the next target without calling any target's own started or ended
                // listener, which the library's targets are given through their builder.
                if (index + 1 < targets.size) showTarget(index + 1) else closeSpotlight()
            }
            return true
        }
    }
}
