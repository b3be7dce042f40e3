/*
 * Queues PrivateModeDelayedRunnable 500 ms later on the Looper of the calling thread.
 */
package com.evvorio.android.smooz_app.migration

import android.os.Handler

class PrivateModeDelayPoster(val outer: PrivateModeDialogListener) : Runnable {
    override fun run() {
        Handler().postDelayed(PrivateModeDelayedRunnable(this), 500)
    }
}
