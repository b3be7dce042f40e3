/*
 * Turns each animator tick into a ViewPager fake drag by the negated change since the last tick. A
 * tick with no drag active only begins one, so that tick's delta is dropped.
 */
package com.evvorio.android.smooz_app.view_presenter.panel

import android.animation.ValueAnimator
import com.crashlytics.android.Crashlytics

class GuideArrowUpdateListener(private val owner: GuideArrowAnimator): ValueAnimator.AnimatorUpdateListener {

    private var lastValue = 0

    override fun onAnimationUpdate(animation: ValueAnimator) {
        var value = 0
        if(animation.animatedValue is Int) value = animation.animatedValue as Int
        // Values 0 then 5 give delta 5, which drags by -5; a non-Int value counts as 0.
        val delta = value - lastValue //gets difference between last value and current value
        lastValue = value //set value for next call

        if(owner.viewPager.isFakeDragging){
            try{
                owner.viewPager.fakeDragBy((delta * - 1).toFloat())
            }
            catch(e: NullPointerException){
                Crashlytics.logException(e)
            }
        }
        else{
            owner.viewPager.beginFakeDrag()
        }
    }
}
