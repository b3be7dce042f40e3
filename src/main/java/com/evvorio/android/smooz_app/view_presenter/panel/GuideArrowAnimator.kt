/*
 * Plays a guide hint in which an arrow slides left by its own width and back while the ViewPager
 * is fake-dragged by the same pixel amount. A TranslateAnimation moves the arrow, and a
 * ValueAnimator counting from 0 to the arrow's width drives GuideArrowUpdateListener, which drags
 * the pager. GuideArrowAnimatorListener shows and hides the arrow. start must run before stop,
 * because stop cancels the lateinit animator.
 */
package com.evvorio.android.smooz_app.view_presenter.panel

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.evvorio.android.smooz_app.free.R

class GuideArrowAnimator(rootView: View, internal val viewPager: ViewPager) {

    internal val arrow: ImageView = rootView.findViewById(R.id.guide_arrow)
    private lateinit var animator: ValueAnimator
    
    /**
     * Moves on X only, from 0 to -1 times the arrow's own width.
     */
    private val arrowAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
    
    init{
        arrow.visibility = View.INVISIBLE
    }
    
    fun start(){
        // The width is read now, so an arrow not yet laid out has width 0 and produces no drag.
        animator = ValueAnimator.ofInt(0, arrow.width)

        //arrow animation
        arrowAnimation.repeatCount = 5000
        arrowAnimation.duration = 1000
        arrowAnimation.repeatMode = Animation.REVERSE
        arrowAnimation.interpolator = AccelerateInterpolator()

        animator.addListener(GuideArrowAnimatorListener(this)) //For handling the arrow's visibility state.

        animator.repeatCount = 5000
        animator.repeatMode = ValueAnimator.REVERSE
        animator.interpolator = AccelerateInterpolator()
        animator.addUpdateListener(GuideArrowUpdateListener(this))
        animator.duration = 1000

        arrow.startAnimation(arrowAnimation) //animates arrow
        animator.start()
    }
    
    fun stop(){
        arrow.clearAnimation()
        // Cancelling makes the listener end any fake drag and hide the arrow, before the explicit
        // hiding below.
        animator.cancel()
        arrowAnimation.cancel()
        arrow.visibility = View.GONE
    }
}
