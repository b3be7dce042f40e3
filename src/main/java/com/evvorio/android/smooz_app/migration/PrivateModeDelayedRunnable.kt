/*
 * After the delay, restores the fragment's tab status, then shows the private-mode info dialog
 * through the controller.
 */
package com.evvorio.android.smooz_app.migration

class PrivateModeDelayedRunnable(private val outer: PrivateModeDelayPoster) : Runnable {

    override fun run() {
        outer.outer.parent.restoreTabStatus()
        PrivateModeController.dispatchShowDialog(outer.outer.outer, outer.outer.parent)
    }
}
