/*
 * When the new-search stage ends, clears the held spotlight so later stages are not queued.
 */
package com.evvorio.android.smooz_app.dialog

import com.takusemba.spotlight.OnSpotlightStateChangedListener

class NewSearchSpotlightListener(private val guide: GuideController) : OnSpotlightStateChangedListener {
    override fun onStarted() {}
    override fun onEnded() {
        guide.spotlight = null
    }
}
