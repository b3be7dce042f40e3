/*
 * Asks the activity to show the gesture settings when run.
 */
package com.evvorio.android.smooz_app.view_presenter

internal class BrowserRefreshTask constructor(private val activity: BrowserActivity) : Runnable {

    override fun run() {
        activity.showGestureSetting()
    }

}
