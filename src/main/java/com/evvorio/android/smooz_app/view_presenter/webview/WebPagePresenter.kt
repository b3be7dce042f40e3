/*
 * Handles the web page fragment's data: browsing history, saved pages and comments, stored logins
 * and bookmark saving. Three stores share one Realm from getDefaultInstance, which release closes,
 * so they must not be used afterwards. The bookmark repository is separate and works through
 * coroutines in a main-dispatcher scope tied to job.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import com.evvorio.android.smooz_app.bookmark.BookmarkSyncRepository
import com.evvorio.android.smooz_app.bookmark.SyncStatus
import com.evvorio.android.smooz_app.bookmark.TweetRepository
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.cache.dao.realm.HistoryRealmCache
import com.evvorio.android.smooz_app.data.source.local.model.FormHistory
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipClient
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WebPagePresenter(private val mChildView: WebViewChildFragment) {

    /**
     * Built on ClipClient rather than the shared Realm; isSaved and the bookmark coroutine read
     * it.
     */
    private val clipRepository =
        BookmarkSyncRepository(
            ClipClient()
        )

    // Accessors used by the bookmark-saving coroutine
    companion object {
        @JvmStatic
        fun getScope(repository: WebPagePresenter): CoroutineScope {
            return repository.scope
        }

        @JvmStatic
        fun getClipRepository(repository: WebPagePresenter): BookmarkSyncRepository {
            return repository.clipRepository
        }
    }

    private val job: Job
    private val scope: CoroutineScope

    /**
     * Every launch in scope belongs to job and runs on the main thread.
     */
    init{
        job = Job()
        scope = CoroutineScope(Dispatchers.Main + job)
    }

    /**
     * Realm is declared before the three stores so it is set when they are built.
     */
    private val realm = Realm.getDefaultInstance()
    private val historyStore= BrowsingHistoryRepository(realm)
    private val pageStore= TweetRepository(realm, this)
    private val loginStore = HistoryRealmCache(realm)

    /**
     * Gives back this presenter's Realm once its page fragment is done with it. A bookmark save
     * still running goes on: it writes through its own repository.
     */
    fun release() = realm.close()

    fun saveHistory(url: String, pageTitle: String){
         // Pages where the fragment has suggestions are not recorded.
         if (!mChildView.hasSuggestions())historyStore.addHistory(url,pageTitle)
    }

    /**
     * A clip counts as saved unless it is missing or marked DELETE; for example, a clip with
     * SyncStatus.DELETE gives false.
     */
    fun isSaved(url: String) = clipRepository.findClipByUrl(url)?.run { syncStatus != SyncStatus.DELETE } ?: false

    fun getLoginForm(formSubmitURL: String, hostname: String) : FormHistory? = loginStore.findByUrlOrHostname(formSubmitURL, hostname)

    fun updateSavedFlag(url: String, state: Boolean?){
        // Clears the count shown by the fragment before pageStore is asked.
        mChildView.clearCommentsCount()
        pageStore.saveTweets(url, state)
    }

    fun deleteHistory(url: String){
        // Only asks pageStore to notify tweet counts for the URL; history is not touched here.
        pageStore.notifyTweetCounts(url)
    }

    /**
     * This five-argument form adds a new login with the remember flag; the four-argument form
     * below updates an existing one.
     */
    fun savePassword(formSubmitURL: String, hostname: String, userName: String, password: String, remember: Boolean?){
        loginStore.saveHistory(formSubmitURL,hostname,userName,password,remember)
    }

    fun savePassword(formSubmitURL: String, hostname: String, userName: String, password: String){
        loginStore.updateHistory(formSubmitURL,hostname,userName,password)
    }

    /**
     * A submitted login form: a login not stored yet for the form or host is added, a stored one
     * takes the new name and password.
     */
    fun saveLogin(formSubmitURL: String, hostname: String, userName: String, password: String) {
        if (getLoginForm(formSubmitURL, hostname) == null) {
            // A first login for the form or host is stored with remember set to false.
            savePassword(formSubmitURL, hostname, userName, password, false)
        } else {
            savePassword(formSubmitURL, hostname, userName, password)
        }
    }

    // Fetches the page's comments when none are cached; the counts come back through notifyProgress
    fun getComments(url: String) = updateSavedFlag(url, false)

    fun findLoginForm(formSubmitURL: String, hostname: String) : FormHistory?{
        return loginStore.refreshAndFind(formSubmitURL,hostname)
    }

    fun saveBookmark(url: String, pageTitle: String, tagList: List<String>, comment: String, success: (() -> Unit)? = null, failure: (() -> Unit)? = null){
        // Launched in scope on the main dispatcher; the optional success and failure lambdas go to
        // SaveBookmarkCoroutine along with the page data.
        scope.launch(block = SaveBookmarkCoroutine(this, url, pageTitle, tagList, comment, success, failure))
    }

    /**
     * Forwards the URL, count and type unchanged to the fragment.
     */
    fun notifyProgress(url: String, commentsCount: Int, type: String){
        mChildView.setCommentsCount(url, commentsCount, type)
    }

}
