/*
 * Hides the controller's guide icon when its bounce animation ends; start and repeat events are
 * ignored.
 */
package com.evvorio.android.smooz_app.dialog

import android.view.View
import android.view.animation.Animation

class GuideAnimationListener(private val guide: GuideController) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        guide.guideView?.visibility = View.INVISIBLE
    }
}
