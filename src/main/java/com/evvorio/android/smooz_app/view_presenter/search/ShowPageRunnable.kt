package com.evvorio.android.smooz_app.view_presenter.search

import com.evvorio.android.smooz_app.view_presenter.panel.TabParentFragment

internal class ShowPageRunnable(private val owner: SearchViewChildFragment, private val view: TabParentFragment?) : Runnable {

    override fun run() {
        // Deletes the tab keyed by owner.url. Throws if view is null.
        view!!.deleteTab(owner.url)
    }
}
