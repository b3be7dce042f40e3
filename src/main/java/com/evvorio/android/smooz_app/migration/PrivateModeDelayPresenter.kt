/*
 * Schedules DelayedPresenterRefresh 500 ms later; it runs through runOnUiThread, so Handler()
 * binds to the main Looper.
 */
package com.evvorio.android.smooz_app.migration

import android.os.Handler
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment

class PrivateModeDelayPresenter(val presenter: ParentFragment) : Runnable {
    override fun run() {
        Handler().postDelayed(DelayedPresenterRefresh(this), 500)
    }

}
