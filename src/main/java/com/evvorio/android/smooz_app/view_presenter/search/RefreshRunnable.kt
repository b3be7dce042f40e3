package com.evvorio.android.smooz_app.view_presenter.search

import com.evvorio.android.smooz_app.migration.CoachMark

/**
 * Shows the search coach mark when it is due and marks it as shown
 */
internal class RefreshRunnable(private val presenter: LayoutListener) : Runnable {

    override fun run() {
        // Marked only after the coach mark is actually shown, not when it is scheduled.
        if (CoachMark.isSearchStage) {
            presenter.owner.showSearchCoachMark()
            CoachMark.onSearchFinished()
        }
    }
}
