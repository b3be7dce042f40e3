/*
 * Reacts only to the first global layout, posting RefreshRunnable after 500 ms unless the owner
 * already set isCoachMarkShown.
 */
package com.evvorio.android.smooz_app.view_presenter.search

import android.view.View
import android.view.ViewTreeObserver

/**
 * After the first layout, schedules the search coach mark once
 */
class LayoutListener(internal val owner: SearchViewChildFragment, private val view: View?) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first so later layout passes do not reach this code.
        view!!.viewTreeObserver.removeOnGlobalLayoutListener(this)

        if (!owner.isCoachMarkShown) {
            owner.handler.postDelayed(RefreshRunnable(this), 500)
            owner.isCoachMarkShown = true
        }
    }
}
