/*
 * Keeps a process-wide map of shopping sites, which each sync patches with the backend's diff
 * since the stored token. A mutex makes the syncs run one at a time. Callers get the sites sorted
 * by priority, either blocking or in the background. Quick-access tiles are read and changed
 * through a short-lived Realm bookmark cache.
 */
package com.evvorio.android.smooz_app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRealmCache
import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.data.source.remote.RetrofitFactory
import com.evvorio.android.smooz_app.data.source.remote.ServerUrls
import com.evvorio.android.smooz_app.data.source.remote.smooz_point.SmoozPointApi
import com.evvorio.android.smooz_app.data.source.remote.smooz_point.model.PostSitesSyncDiffParams
import com.evvorio.android.smooz_app.data.source.remote.smooz_point.model.ShoppingSite
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The shopping sites of the points program, kept up to date with the backend's sync diff, and their quick-access
 * tiles.
 */
class ShoppingSiteViewModel(
        private val api: SmoozPointApi = RetrofitFactory.create(ServerUrls.SmoozPointApi, SmoozPointApi::class.java)
) : ViewModel() {
    companion object {
        private const val MODE_DIFF = 0
        // The sites as of syncToken, shared by every screen of the process.
        private val sites = LinkedHashMap<Int, ShoppingSite>()
        /**
         * Starts at 0 and moves to each successful response's syncTokenNew, so the next diff is
         * relative to the map's current state.
         */
        private var syncToken = 0
        /**
         * Serialises syncs so each diff is applied against the token it was requested with.
         */
        private val lock = Mutex()
    }

    /** True when the last fetch could not reach the backend or was refused. */
    var lastFetchFailed = false
        private set

    /** Applies the backend's changes since the last sync; the sites by priority. */
    fun fetchShoppingSites(): List<ShoppingSite> = runBlocking(Dispatchers.IO) { sync() }

    fun refresh() {
        // Runs the same sync without waiting; the returned list is discarded.
        viewModelScope.launch(Dispatchers.IO) { sync() }
    }

    private suspend fun sync(): List<ShoppingSite> = lock.withLock {
        lastFetchFailed = try {
            // A missing account throws into the catch below, so the failure flag is set and the
            // cached sites are still returned.
            val token = AccountCacheRepository.getAccount()?.token ?: throw IllegalStateException("no account")
            val diff = api.postSitesSyncDiff(token, PostSitesSyncDiffParams(syncToken, MODE_DIFF))
            (diff.added + diff.updated).forEach { sites[it.siteId] = it }
            diff.removed.forEach { sites.remove(it.siteId) }
            // The token advances only after the whole diff is applied. A failure leaves it
            // unchanged, so the next sync asks from the same token.
            syncToken = diff.syncTokenNew
            false
        } catch (e: Exception) {
            Logger.instance.error("Cannot sync shopping sites: $e")
            true
        }
        sites.values.sortedBy { it.priority }
    }

    fun isQuickAccess(site: ShoppingSite): Boolean = quickAccess { it.isBookmarked(site.title, site.url) }

    fun addQuickAccess(site: ShoppingSite) = quickAccess { it.addBookmark(site.title, site.url, site.faviconUrl) }

    fun removeQuickAccess(site: ShoppingSite) = quickAccess { it.shareBookmarks(site.title, site.url) }

    private fun <T> quickAccess(block: (BookmarkRealmCache) -> T): T {
        // A Realm is opened for each call and closed in finally, even when the block throws, so
        // the block's result must not be a live Realm object.
        val realm = Realm.getDefaultInstance()
        try {
            return block(BookmarkRealmCache(realm))
        } finally {
            realm.close()
        }
    }
}
