/*
 * Implements the data-clearing presenter by passing each request to one of three cache objects, to
 * the WebView cookie store or back to the PrivacyView. clearEverything runs six of these
 * operations in a fixed order.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings

import android.webkit.CookieManager
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.cache.dao.realm.HistoryRealmCache
import com.evvorio.android.smooz_app.cache.dao.realm.SearchHistoryCache

class PrivacyPresenter(
    private val mSearchView: PrivacyView,
    private val browsingHistoryManager: BrowsingHistoryRepository,
    private val queryManager: SearchHistoryCache,
    private val loginInfoManager: HistoryRealmCache
) : ClearDataPresenter {

    override fun deleteAllSavedPasswords() {
        loginInfoManager.deleteOldHistory()
    }

    override fun deleteAllHistory() {
        browsingHistoryManager.clearHistory()
    }

    override fun deleteSearchHistory(id: Int?) {
        // A null id is passed through unchanged, and SearchHistoryCache decides how to handle it.
        queryManager.deleteSearchHistoryOlderThan(id)
    }

    override fun clearCache() {
        mSearchView.clearQueries()
    }

    override fun clearCookies() {
        // With a null callback the removal runs asynchronously and its result is not reported.
        CookieManager.getInstance().removeAllCookies(null)
    }

    override fun deleteHistory(position: Int) {
        // The list position is passed straight through as the day count.
        browsingHistoryManager.expireOlderThanDays(position)
    }

    override fun clearFormData() {
        mSearchView.clearCookies()
    }

    override fun clearWebStorage() {
        mSearchView.clearSearchHistory()
    }

    override fun clearEverything() {
        // Storage-side deletions come first, then the three view-side clears; saved passwords are
        // not touched.
        clearCookies()
        deleteAllHistory()
        deleteAllSearchHistory()
        clearFormData()
        clearCache()
        clearWebStorage()
    }

    override fun deleteSavedPasswords(id: Int?) {
        loginInfoManager.deleteOlderThanDays(id)
    }

    override fun deleteAllSearchHistory() {
        queryManager.clearSearchHistory()
    }
}
