package com.evvorio.android.smooz_app.view_presenter.menupages.settings

import android.webkit.CookieManager
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.cache.dao.realm.HistoryRealmCache
import com.evvorio.android.smooz_app.cache.dao.realm.SearchHistoryCache

/**
 * Implements ClearDataPresenter by delegating to three caches and the platform cookie store.
 * Several methods call back into the view rather than touching data.
 */
class PrivacyPresenter(
    private val mSearchView: PrivacyView,
    private val browsingHistoryManager: BrowsingHistoryRepository,
    private val queryManager: SearchHistoryCache,
    private val loginInfoManager: HistoryRealmCache
) : ClearDataPresenter {

    override fun clearLoginInfo() {
        loginInfoManager.deleteOldHistory()
    }

    override fun clearBrowsingHistory() {
        browsingHistoryManager.clearHistory()
    }

    /**
     * The nullable id is passed through unchanged, so null handling is left to the cache.
     */
    override fun removeQuery(id: Int?) {
        queryManager.deleteSearchHistoryOlderThan(id)
    }

    override fun clearSearchHistory() {
        mSearchView.clearQueries()
    }

    override fun removeAllCookies2() {
        // Passing null means no callback is told when the asynchronous removal finishes.
        CookieManager.getInstance().removeAllCookies(null)
    }

    override fun removeHistoryItem(position: Int) {
        browsingHistoryManager.expireOlderThanDays(position)
    }

    override fun clearSearchQueries() {
        mSearchView.clearCookies()
    }

    override fun clearSearchData() {
        mSearchView.clearSearchHistory()
    }

    /**
     * Cookies, browsing history and queries are cleared directly first. The last three calls go to
     * the view.
     */
    override fun clearAllPrivacyData() {
        removeAllCookies2()
        clearBrowsingHistory()
        clearQueries()
        clearSearchQueries()
        clearSearchHistory()
        clearSearchData()
    }

    override fun removeLoginInfo(id: Int?) {
        loginInfoManager.deleteOlderThanDays(id)
    }

    override fun clearQueries() {
        queryManager.clearSearchHistory()
    }
}
