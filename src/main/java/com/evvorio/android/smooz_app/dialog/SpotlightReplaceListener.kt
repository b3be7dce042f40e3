package com.evvorio.android.smooz_app.dialog

import com.takusemba.spotlight.OnSpotlightStateChangedListener
import com.takusemba.spotlight.Spotlight

class SpotlightReplaceListener(private val guide: GuideController,
                               private val spotlight: Spotlight) : OnSpotlightStateChangedListener {
    override fun onStarted() {}

    // Starts the queued spotlight once the current one has closed.
    override fun onEnded() {
        // Stored before start() is called, so later showSpotlight calls queue behind this one.
        guide.spotlight = spotlight
        guide.spotlight?.start()
    }
}
