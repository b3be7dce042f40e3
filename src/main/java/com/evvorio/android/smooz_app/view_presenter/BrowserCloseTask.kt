package com.evvorio.android.smooz_app.view_presenter

/**
 * Runnable that only asks the activity to show the FAQ.
 */
internal class BrowserCloseTask constructor(private val activity: BrowserActivity) : Runnable {

    override fun run() {
        BrowserActivity.triggerShowFAQ(activity)
    }

}
