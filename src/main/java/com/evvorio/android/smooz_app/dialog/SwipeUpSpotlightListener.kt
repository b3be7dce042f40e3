/*
 * When the swipe-up stage ends, stops and hides the bouncing guide icon and releases the held
 * spotlight for the next stage.
 */
package com.evvorio.android.smooz_app.dialog

import android.view.View
import com.takusemba.spotlight.OnSpotlightStateChangedListener

class SwipeUpSpotlightListener(private val guide: GuideController) : OnSpotlightStateChangedListener {
    override fun onStarted() {}
    override fun onEnded() {
        guide.guideView?.clearAnimation()
        guide.guideView?.visibility = View.INVISIBLE
        guide.spotlight = null
    }
}
