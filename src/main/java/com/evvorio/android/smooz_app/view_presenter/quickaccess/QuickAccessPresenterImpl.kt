/*
 * Serves the quick access screen by handing its lookups and searches straight to the bookmark
 * cache, the browsing history repository and a clip search source, returning their Realm results
 * unchanged. Calls that add bookmarks first write through the cache and then tell the view so it
 * can show a confirmation. start does nothing, so the presenter can be used as soon as it is
 * constructed.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess

import com.evvorio.android.smooz_app.bookmark.BookmarkSyncRepository
import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRealmCache
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.data.source.local.model.BrowsingHistory
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.local.model.QuickAccess
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipClient
import io.realm.RealmResults

class QuickAccessPresenterImpl(
    private val view: QuickAccessView,
    private val quickAccessManager: BookmarkRealmCache,
    private val browsingHistoryManager: BrowsingHistoryRepository
) : QuickAccessPresenter {

    /**
     * Built here rather than passed in, so every presenter instance gets its own clip source with
     * a new ClipClient.
     */
    private val clipsSource: BookmarkSyncRepository = BookmarkSyncRepository(ClipClient())

    override fun start() {}

    fun getPopularQuickAccessList(): RealmResults<QuickAccess> {
        return quickAccessManager.getDefaultSites()
    }

    fun getHistory(): RealmResults<BrowsingHistory>{
        return browsingHistoryManager.requestAllHistory()
    }

    //Returning a list of sites based on user's search
    fun getQuickAccessBySearch(query: String): RealmResults<QuickAccess>{
        return quickAccessManager.searchSites(query)
    }

    fun getClipsByQuery(query: String): RealmResults<Clip>{
        return clipsSource.searchClips(query)
    }

    fun getHistoryByQuery(query: String): RealmResults<BrowsingHistory>{
        return browsingHistoryManager.searchHistoryByUrl(query)
    }

    fun isQuickAccessExists(title: String, url: String): Boolean{
        return quickAccessManager.isBookmarked(title, url)
    }

    fun removeQuickAccess(title: String, url: String){
        quickAccessManager.shareBookmarks(title, url)
        view.showQuickAccessRemoved()
    }

    /**
     * The view is told only after addBookmark returns, so a write that throws skips the
     * confirmation.
     */
    fun addSearchQuickAccess(title: String, url: String, searchUrl: String){
        quickAccessManager.addBookmark(title, url, searchUrl)
        view.showQuickAccessAdded()
    }
}
