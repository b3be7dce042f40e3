package com.evvorio.android.smooz_app.dialog

class SpotlightReplaceListener(private val guide: GuideController,
                               private val spotlight: c.k.a.m) : c.k.a.c_2 {
    override fun a() {}

    // Starts the queued spotlight once the current one has closed.
    override fun b() {
        // Stored before d() is called, so later showSpotlight calls queue behind this one.
        guide.spotlight = spotlight
        guide.spotlight?.d()
    }
}
