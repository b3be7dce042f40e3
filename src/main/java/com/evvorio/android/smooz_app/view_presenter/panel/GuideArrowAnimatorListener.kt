/*
 * Ties the arrow's visibility to the drag animator. The arrow is shown on start. On end or cancel,
 * any fake drag still running is finished, the translation is cleared and the arrow is hidden.
 */
package com.evvorio.android.smooz_app.view_presenter.panel

import android.animation.Animator
import android.view.View

class GuideArrowAnimatorListener(private val owner: GuideArrowAnimator): Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        owner.arrow.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        if(owner.viewPager.isFakeDragging) owner.viewPager.endFakeDrag()
        owner.arrow.clearAnimation()
        owner.arrow.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {
        if(owner.viewPager.isFakeDragging) owner.viewPager.endFakeDrag()
        owner.arrow.clearAnimation()
        owner.arrow.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animator) {}
}
