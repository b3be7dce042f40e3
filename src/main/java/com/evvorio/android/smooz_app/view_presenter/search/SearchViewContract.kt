/*
 * Declares the two sides of the search tab. The presenter pulls the typed text and the engine URL
 * from the View and pushes back SearchList updates or page replacements. SearchPresenter is a
 * short alias for the presenter side.
 */
package com.evvorio.android.smooz_app.view_presenter.search

import com.evvorio.android.smooz_app.util.OpenFrom

/**
 * The search tab's view (SearchViewChildFragment) and its presenter, which adds tile removal to
 * the address bar contract.
 */
interface SearchViewContract {
    interface View {
        fun removedQuickAccess()
        fun getIDs(root: android.view.View)
        fun updateSearchList(list: SearchList)
        fun replacePage(url: String, quickActionException: Boolean, from: OpenFrom)
        fun replacePageFromQuickAccess(url: String, searchUrl: String, quickActionException: Boolean)
        fun appendSearchQuery(text: String)
        /**
         * Null when the view has no engine of its own. The presenter then falls back to the engine
         * chosen in settings.
         */
        fun searchEngineUrl(): String?
        fun provideTextQuery(): String
    }

    interface Presenter : AddressBarContract {
        fun deleteQableItem(title: String?, url: String?)
    }
}

typealias SearchPresenter = SearchViewContract.Presenter
