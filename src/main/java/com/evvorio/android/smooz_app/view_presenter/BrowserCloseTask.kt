/*
 * Has the activity show the FAQ for an optional question id, null by default.
 */
package com.evvorio.android.smooz_app.view_presenter

internal class BrowserCloseTask constructor(private val activity: BrowserActivity, private val questionPublishId: String? = null) : Runnable {

    override fun run() {
        activity.showFAQ(questionPublishId)
    }

}
