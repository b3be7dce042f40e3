/*
 * Presenter for the history and bookmarks screen. History reads and deletes go straight to the
 * BrowsingHistoryRepository, while start launches a clip sync on the main thread for the cached
 * account. Coroutines run in a main-dispatcher scope backed by a SupervisorJob, so a failed child
 * does not cancel the scope for later start calls.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks

import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.bookmark.ClipSyncManager
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.data.source.local.model.BrowsingHistory
import com.evvorio.android.smooz_app.data.source.local.model.HistoryDay
import com.crashlytics.android.Crashlytics
import io.realm.RealmList
import io.realm.RealmResults
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class HistoryAndBookmarksPresenter(
    private val historian: BrowsingHistoryRepository
) : HistoryAndBookmarksContract {
    private val helper = ClipSyncManager()
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    fun getHistoryListByDate(): RealmList<HistoryDay> {
        return historian.requestHistoryDays()
    }

    /**
     * The callback runs only when sync reaches its completion lambda. With no cached account, or
     * with zero clips, it is never called, and a missing account is reported to Crashlytics as an
     * IOException.
     */
    fun start(callback: (() -> Unit)?) {
        scope.launch {
            val account = AccountCacheRepository.getAccount()
            if (account == null) {
                val e = IOException("Cannot find account data on local")
                Crashlytics.logException(e)
                return@launch
            }

            if (account.clipsCount == 0) {
                return@launch
            }

            helper.sync(account.id, account.token, {
                callback?.invoke()
            }, null)
        }
    }

    /** The alert shown when bookmarks of the old bookmark system are found. */
    private var oldBookmarkAlertAction: (() -> Unit)? = null

    /**
     * Replaces any action set earlier.
     */
    fun setOldBookmarkAlertAction(action: () -> Unit) {
        oldBookmarkAlertAction = action
    }

    fun getHistoryList(): RealmResults<BrowsingHistory> {
        return historian.requestAllHistory()
    }

    fun deleteHistory(id: String) {
        historian.deleteHistory(id)
    }
}
