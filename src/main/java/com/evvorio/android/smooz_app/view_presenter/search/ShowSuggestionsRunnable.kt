/*
 * Asks the owner's presenter to refresh the suggestion list when run.
 */
package com.evvorio.android.smooz_app.view_presenter.search

internal class ShowSuggestionsRunnable(private val owner: SearchViewChildFragment) : Runnable {

    override fun run() {
        owner.mSearchViewPresenter.refreshList()
    }
}
