/*
 * Builds the search tab's suggestion list in two steps. refreshList reads the typed text, collects
 * up to one local match from each of query history, browsing history and tiles, and pushes that
 * list to the view. It then hands the encoded query to the suggestion loader and restarts it.
 * onLoadFinished appends the loader's strings to the saved local matches and pushes the combined
 * list. normalizeUrl turns typed text into either a URL or an address on the search engine.
 */
package com.evvorio.android.smooz_app.view_presenter.tabchildren.searchview

import android.os.Bundle
import android.util.Patterns
import android.webkit.URLUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRealmCache
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.cache.dao.realm.SearchHistoryCache
import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess
import com.evvorio.android.smooz_app.data.source.local.model.TimestampedItem
import com.evvorio.android.smooz_app.data.source.remote.suggest.SuggestionLoader
import com.evvorio.android.smooz_app.migration.SearchEngine
import com.evvorio.android.smooz_app.navigation.SearchSource
import com.evvorio.android.smooz_app.view_presenter.search.SearchList
import com.evvorio.android.smooz_app.view_presenter.search.SearchViewContract
import io.realm.RealmResults
import java.net.URLEncoder

/**
 * Search tab presenter: query history, history and tile matches, suggestions from the suggest
 * server (through the loader manager), URL-or-query detection and the quick access tiles.
 */
class SearchViewPresenter(
    private val view: SearchViewContract.View,
    private val searchHistoryCache: SearchHistoryCache,
    private val browsingHistoryRepository: BrowsingHistoryRepository,
    private val suggestionLoader: SuggestionLoader,
    private val bookmarkRealmCache: BookmarkRealmCache,
    private val loaderManager: LoaderManager,
    private val lifecycleOwner: LifecycleOwner
) : SearchViewContract.Presenter, LoaderManager.LoaderCallbacks<List<String>> {

    /**
     * A getter, so every read asks the cache again rather than holding a snapshot.
     */
    override val history: RealmResults<TimestampedItem>
        get() = searchHistoryCache.searchHistory

    override val suggestions: RealmResults<CurrentlySetQuickAccess>
        get() = bookmarkRealmCache.bookmarks

    /** The query of the list being built; suggestions for an older query are dropped. */
    private var currentQuery = ""
    /**
     * Kept so that onLoadFinished can put the suggestions after the local rows. Each refresh
     * replaces it rather than changing it in place.
     */
    private var localMatches = SearchList()

    override fun start() {
        refreshList()
    }

    /**
     * isSearch is true for a tile's address, which is opened as a URL. Other text is a URL when it
     * has a scheme or is a web address without spaces; anything else becomes a search on the
     * chosen engine.
     */
    override fun normalizeUrl(text: String, isSearch: Boolean): String {
        val input = text.trim()
        if (isSearch || isUrl(input)) {
            // Text with a scheme, or text starting with about:, is returned unchanged. Otherwise
            // URLUtil.guessUrl adds a scheme.
            return if (hasScheme(input)) input else URLUtil.guessUrl(input)
        }
        // The engine string is used as a prefix, and the query is appended URL-encoded. Example:
        // cat food becomes cat+food, and & becomes %26.
        val engine = view.searchEngineUrl() ?: SearchEngine.fromSettings().rawValue
        return engine + URLEncoder.encode(input, "UTF-8")
    }

    override fun moveItem(fromPos: Int, toPos: Int) {
        bookmarkRealmCache.moveBookmark(fromPos, toPos)
    }

    /** Blank text is not recorded. */
    override fun recordSearch(query: String) {
        if (query.isBlank()) return
        // Stored trimmed, so " cats " and "cats" pass the same text to the cache.
        searchHistoryCache.addSearchHistory(query.trim())
    }

    override fun saveEntry(url: String?, title: String?) {
        if (url.isNullOrBlank()) return
        // A missing title falls back to the URL itself, and an empty string is passed as the third
        // value.
        bookmarkRealmCache.addBookmark(title ?: url, url, "")
    }

    override fun deleteQableItem(title: String?, url: String?) {
        bookmarkRealmCache.shareBookmarks(title, url)
        view.removedQuickAccess()
    }

    /**
     * Local matches (query history, browsing history, tiles; one of each, as the list shows four
     * rows) go to the view at once; the suggestions for the same text follow when the loader
     * delivers them.
     */
    override fun refreshList() {
        val query = view.provideTextQuery().trim()
        currentQuery = query
        val list = SearchList()
        // With empty text the loader is not restarted. Because currentQuery is then empty, a
        // loader result that arrives late is ignored by onLoadFinished.
        if (query.isEmpty()) {
            // Shows up to MAX_ROWS (7) recent queries. Entries with a null title are skipped, so
            // fewer rows may appear.
            history.take(MAX_ROWS).forEach { item -> item.title?.let { list.addItem(it, "", SearchSource.QueryHistory) } }
            localMatches = list
            view.updateSearchList(list)
            return
        }
        // A case-insensitive substring match, of which only the first is kept. Example: the query
        // Cat matches the history entry black cats.
        history.filter { it.title?.contains(query, true) == true }.take(1)
            .forEach { list.addItem(it.title!!, "", SearchSource.QueryHistory) }
        // The title falls back to the URL and then to an empty string. A null URL is stored as
        // empty.
        browsingHistoryRepository.searchHistory(query).take(1)
            .forEach { list.addItem(it.title ?: it.url ?: "", it.url ?: "", SearchSource.BrowseHistory) }
        bookmarkRealmCache.searchBookmarks(query).take(1)
            .forEach { list.addItem(it.title ?: it.url ?: "", it.url ?: "", SearchSource.Other) }
        localMatches = list
        view.updateSearchList(list)
        // The loader receives the query already encoded, so a b arrives as a+b.
        suggestionLoader.setQuery(URLEncoder.encode(query, "UTF-8"))
        // restartLoader drops any load in progress and asks onCreateLoader for a new one, which
        // returns the same suggestionLoader every time.
        loaderManager.restartLoader(LOADER_ID, null, this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<String>> = suggestionLoader

    override fun onLoadFinished(loader: Loader<List<String>>, data: List<String>?) {
        // Ignored when no data came, or when the box was cleared after the load began.
        if (data == null || currentQuery.isEmpty()) return
        // Also ignored when the owner is destroyed or not yet created, so a view that is gone is
        // not updated.
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return
        val list = SearchList()
        // The local rows are copied rather than appended to, so localMatches keeps only local rows
        // if another result arrives for the same text.
        for (i in 0 until localMatches.size()) {
            list.addItem(localMatches.getText(i), localMatches.getUrl(i), localMatches.getType(i))
        }
        data.forEach { list.addItem(it, "", SearchSource.SearchSuggestion) }
        view.updateSearchList(list)
    }

    override fun onLoaderReset(loader: Loader<List<String>>) {}

    companion object {
        /**
         * Identifies this loader in the loader manager. Restarting under the same id replaces the
         * previous load.
         */
        private const val LOADER_ID = 1
        private const val MAX_ROWS = 7
        private val SCHEME = Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://")

        /**
         * about: pages count as having a scheme, even though they have no //.
         */
        private fun hasScheme(text: String) = SCHEME.containsMatchIn(text) || text.startsWith("about:")

        /** A URL has no spaces and either a scheme or the form of a web address (host with a domain). */
        fun isUrl(text: String): Boolean {
            // Any whitespace rules out a URL, so text with a space is always treated as a search
            // query.
            if (text.isEmpty() || text.any { it.isWhitespace() }) return false
            if (hasScheme(text)) return true
            // The whole text must match Patterns.WEB_URL; matching only part of it is not enough.
            return Patterns.WEB_URL.matcher(text).matches()
        }
    }
}
