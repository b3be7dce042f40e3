package com.evvorio.android.smooz_app.dialog

class NewSearchSpotlightListener(private val guide: GuideController) : c.k.a.c_2 {
    override fun a() {}
    override fun b() {
        // Clearing the reference lets the next showSpotlight start immediately instead of queuing
        // behind this one.
        guide.spotlight = null
    }
}
