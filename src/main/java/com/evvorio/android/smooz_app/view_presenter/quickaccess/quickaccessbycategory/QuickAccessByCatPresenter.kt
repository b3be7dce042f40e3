/*
 * Connects the category list of quick access sites to the bookmark cache. Lookups and existence
 * checks go straight to the cache, while adding or removing a site writes first and then notifies
 * the view. start needs no setup.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess.quickaccessbycategory

import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRealmCache
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.data.source.local.model.QuickAccess
import io.realm.RealmResults

/**
 * Sites of one category from the default list, and adding or removing them as tiles.
 */
class QuickAccessByCatPresenter(
    private val view: QuickAccessByCatContract.View,
    private val quickAccessManager: BookmarkRealmCache,
    private val browsingHistoryManager: BrowsingHistoryRepository
) : QuickAccessByCatPresenterContract {

    override fun start() {}

    /**
     * Returns live RealmResults, which are bound to the thread of their Realm, so the list must be
     * read on that thread.
     */
    fun getQuickAccessByCategory(categoryId: Int, countryCode: String?): RealmResults<QuickAccess> =
        quickAccessManager.getSitesByCategory(categoryId, countryCode)

    fun isQuickAccessExists(title: String, url: String): Boolean = quickAccessManager.isBookmarked(title, url)

    fun addSearchQuickAccess(title: String, url: String, searchUrl: String) {
        // The view is told only after the write returns. If the write throws, the callback is
        // skipped.
        quickAccessManager.addBookmark(title, url, searchUrl)
        view.addedQuickAccess()
    }

    fun removeQuickAccess(title: String, url: String) {
        quickAccessManager.shareBookmarks(title, url)
        view.removedQuickAccess()
    }
}
