/*
 * Next step of a timed chain: it sets the presenter's progress to 5 and posts a ScrollRunnable
 * after 100 ms. After 5000 ms it sets the progress to 50 and records a Crashlytics launch flag.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import com.crashlytics.android.Crashlytics

internal class DelayedShowRunnable(val outer: DelayedPostRunnable): Runnable {
    override fun run() {
        this.outer.outer.presenter.updateProgress(5)
        this.outer.outer.handler.postDelayed(ScrollRunnable(this), 100)
        this.outer.outer.handler.postDelayed({
            outer.outer.presenter.updateProgress(50)
            Crashlytics.setBool("app_launched_successfully", true)
        }, 5000)
    }
}
