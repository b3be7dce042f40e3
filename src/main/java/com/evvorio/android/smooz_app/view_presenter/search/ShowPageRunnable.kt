/*
 * Asks the given parent fragment to delete the tab for the owner's url; view must not be null.
 */
package com.evvorio.android.smooz_app.view_presenter.search

import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment

internal class ShowPageRunnable(private val owner: SearchViewChildFragment, private val view: ParentFragment?) : Runnable {

    override fun run() {
        view!!.deleteTab(owner.url)
    }
}
