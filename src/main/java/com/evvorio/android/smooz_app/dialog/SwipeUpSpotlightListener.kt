package com.evvorio.android.smooz_app.dialog

import android.view.View

class SwipeUpSpotlightListener(private val guide: GuideController) : c.k.a.c_2 {
    override fun a() {}
    override fun b() {
        // The icon animation would bounce for about 31 s, so it is cleared here along with the
        // spotlight.
        guide.guideView?.clearAnimation()
        guide.guideView?.visibility = View.INVISIBLE
        guide.spotlight = null
    }
}
