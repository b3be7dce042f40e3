/*
 * Backs the add and edit quick access screen by looking up an existing entry by id, adding a new
 * entry or rewriting the fields of an existing one, all through the bookmark cache. Only adding
 * notifies the view; an update returns without telling it anything.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess.addquickaccess

import com.evvorio.android.smooz_app.bookmark.BookmarkSyncRepository
import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRealmCache
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipClient

class AddQuickAccessPresenterImpl(
    private val view: AddQuickAccessView,
    private val quickAccessManager: BookmarkRealmCache,
    private val browsingHistoryManager: BrowsingHistoryRepository
) : AddQuickAccessPresenter {

    private val clipsSource: BookmarkSyncRepository = BookmarkSyncRepository(ClipClient())

    override fun start() {}

    /**
     * Nullable because the cache may find no entry for the given id.
     */
    fun getQuickAccessByID(intentID: String): CurrentlySetQuickAccess?{
        return quickAccessManager.getBookmarkById(intentID)
    }

    fun addSearchQuickAccess(title: String, url: String, searchUrl: String){
        quickAccessManager.addBookmark(title, url, searchUrl)
        view.showQuickAccessAdded()
    }

    /**
     * A null id is ignored, so the call writes nothing instead of failing.
     */
    fun updateQuickAccessByID(id: String?, title: String, url: String, searchUrl: String) {
        if (id != null) {
            quickAccessManager.updateBookmarkFields(id, title, url, searchUrl)
        }
    }
}
