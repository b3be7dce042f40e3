/*
 * Tests SearchViewPresenter built with the same collaborators the activity gives it, over a new
 * Realm for each test. The Tab class stands in for the view and records what the presenter pushes
 * to it. Several tests also start the local server for suggestions, or open the quick access and
 * browser screens so the presenter's lists come from what those screens stored. AppPreferences is
 * global, so tearDown resets the flag that marks the quick access list as parsed.
 */
package com.evvorio.android.smooz_app.view_presenter.search

import android.os.HandlerThread
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRealmCache
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.cache.dao.realm.SearchHistoryCache
import com.evvorio.android.smooz_app.data.source.remote.suggest.SuggestionLoader
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.SearchEngine
import com.evvorio.android.smooz_app.navigation.SearchSource
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.util.OpenFrom
import com.evvorio.android.smooz_app.util.ParsingTool
import com.evvorio.android.smooz_app.view_presenter.panel.QuickAccessPresenter
import com.evvorio.android.smooz_app.view_presenter.parentOf
import com.evvorio.android.smooz_app.view_presenter.quickaccess.QuickAccessActivity
import com.evvorio.android.smooz_app.view_presenter.quickaccess.quickaccessbycategory.QuickAccessByCatContract
import com.evvorio.android.smooz_app.view_presenter.quickaccess.quickaccessbycategory.QuickAccessByCatPresenter
import com.evvorio.android.smooz_app.view_presenter.startBrowserFromLauncher
import com.evvorio.android.smooz_app.view_presenter.waitFor
import com.evvorio.android.smooz_app.view_presenter.tabchildren.searchview.SearchViewPresenter
import com.evvorio.android.smooz_app.view_presenter.webViewOf
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import com.evvorio.android.smooz_app.migration.RealmSchemaMigration
import io.realm.Realm
import io.realm.RealmConfiguration
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The search tab's presenter as the activity builds it, over the app's Realm and the local suggest server. */
@RunWith(RobolectricTestRunner::class)
class SearchTabTest {
    /**
     * Fake view: text is what the presenter reads as the typed query, lists collects every search
     * list pushed to it, and removed counts tile removals.
     */
    private class Tab(var text: String = "") : SearchViewContract.View {
        val lists = mutableListOf<SearchList>()
        var removed = 0
        override fun removedQuickAccess() { removed++ }
        override fun getIDs(root: android.view.View) {}
        override fun updateSearchList(list: SearchList) { lists += list }
        override fun replacePage(url: String, quickActionException: Boolean, from: OpenFrom) {}
        override fun replacePageFromQuickAccess(url: String, searchUrl: String, quickActionException: Boolean) {}
        override fun appendSearchQuery(text: String) {}
        /**
         * The tab always reports the DuckSearch engine, so the query URLs below are built on that
         * engine.
         */
        override fun searchEngineUrl(): String? = SearchEngine.DuckSearch.rawValue
        override fun provideTextQuery() = text
    }

    private lateinit var realm: Realm
    private lateinit var activity: FragmentActivity
    private val tab = Tab()
    private lateinit var presenter: SearchViewPresenter

    @Before
    fun setUp() {
        // opened as the app configures it (schema 16, RealmSchemaMigration), one store per test
        Realm.init(RuntimeEnvironment.getApplication())
        // nanoTime makes the file name unique, so history, bookmarks and tiles from one test never
        // show up in another.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("search-${System.nanoTime()}.realm")
            .schemaVersion(16).migration(RealmSchemaMigration()).build())
        realm = Realm.getDefaultInstance()
        // A plain FragmentActivity is enough to supply the context and the LoaderManager that
        // SuggestionLoader runs on.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        presenter = SearchViewPresenter(tab, SearchHistoryCache(realm), BrowsingHistoryRepository(realm),
            SuggestionLoader(activity), BookmarkRealmCache(realm), LoaderManager.getInstance(activity), activity)
    }

    // The app's preferences outlive a test: the next one parses the list again
    @After
    fun tearDown() {
        realm.close()
        AppPreferences.isQuickAccessListParsed = false
    }

    @Test
    fun queryOpensTheEngineUrlAndIsRecorded() {
        // The surrounding spaces are trimmed and the inner space is encoded as "+": " cat food "
        // becomes q=cat+food.
        assertEquals("https://duckduckgo.com/?t=smooz&q=cat+food", presenter.normalizeUrl(" cat food ", false))
        presenter.recordSearch("cat food")
        // A query of only spaces is not recorded, so the history holds just "cat food".
        presenter.recordSearch("   ")
        assertEquals(listOf("cat food"), presenter.history.map { it.title })
    }

    @Test
    fun textIsUrlOrQuery() {
        // A bare domain counts as an address, as does a URL with a port and query, and about:blank
        // does too.
        assertTrue(SearchViewPresenter.isUrl("example.com"))
        assertTrue(SearchViewPresenter.isUrl("http://localhost:8089/x?q=a"))
        assertTrue(SearchViewPresenter.isUrl("about:blank"))
        assertFalse(SearchViewPresenter.isUrl("kotlin"))
        // A domain followed by more words is a query, as is an empty string.
        assertFalse(SearchViewPresenter.isUrl("example.com is down"))
        assertFalse(SearchViewPresenter.isUrl(""))
        // A scheme is added when missing, together with a trailing slash, while a full https
        // address stays as it is.
        assertEquals("http://example.com/", presenter.normalizeUrl("example.com", false))
        assertEquals("https://example.com/a", presenter.normalizeUrl("https://example.com/a", false))
        // a tile's address opens as an address even when it reads like a word
        assertEquals("http://www.kotlin.com/", presenter.normalizeUrl("kotlin", true))
    }

    @Test
    fun typingListsHistoryTileAndServerSuggestions() {
        // Of the three suggestions served, java never reaches the final list below.
        val server = LocalServer().apply { start(); addSuggestions("kotlin", "kotlin coroutines", "java") }
        try {
            presenter.recordSearch("kotlin flow")
            BrowsingHistoryRepository(realm).addHistory("https://kotlinlang.org/", "Kotlin language")
            BookmarkRealmCache(realm).addBookmark("Docs", "https://kotlinlang.org/docs/", "")
            tab.text = "kot"
            presenter.refreshList()
            // Server suggestions arrive asynchronously. The loop polls for up to 5 seconds until
            // the last pushed list has five entries, and idles the main looper each round so that
            // posted updates reach the tab.
            val deadline = System.currentTimeMillis() + 5000
            while (tab.lists.last().size() < 5 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val list = tab.lists.last()
            // Local sources come first, in this order: past queries, browsing history, then
            // bookmarks. Server suggestions follow.
            assertEquals(listOf("kotlin flow", "Kotlin language", "Docs", "kotlin", "kotlin coroutines"), list.texts)
            assertEquals(listOf(SearchSource.QueryHistory, SearchSource.BrowseHistory, SearchSource.Other,
                SearchSource.SearchSuggestion, SearchSource.SearchSuggestion), (0 until list.size()).map { list.getType(it) })
            // Index 2 is the bookmark, and its entry carries the bookmark's own address.
            assertEquals("https://kotlinlang.org/docs/", list.getUrl(2))
        } finally {
            server.stop()
        }
    }

    /**
     * The quick access tiles are parsed asynchronously, and the tests wait until parsing has set
     * this flag before reading the tiles.
     */
    private fun awaitQuickAccessList() = waitFor { AppPreferences.isQuickAccessListParsed }

    @Test
    fun typedWordsAndATileSearchTheTilesSite() {
        // The launcher start below is not treated as a first start.
        AppPreferences.isFirstStart = false
        // The quick access list (the "+" tile's screen) puts the default tiles in
        Robolectric.buildActivity(QuickAccessActivity::class.java).setup()
        awaitQuickAccessList()
        val browser = startBrowserFromLauncher()
        val searchTab = parentOf(browser).currentFragment as SearchViewChildFragment

        // The words are typed before the tile is clicked, so the tile searches its site for them.
        searchTab.requireView().findViewById<EditText>(R.id.searchbar).setText("sea otter")
        searchTab.requireView().findViewById<RecyclerView>(R.id.quickActions).children
            .first { it.findViewById<TextView>(R.id.menuItemName).text == "Wikipedia" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val page = parentOf(browser).currentFragment as WebViewChildFragment
        // The typed words go into the site's search URL as typed, with the space left unencoded.
        assertEquals("https://en.wikipedia.org/w/index.php?search=sea otter", shadowOf(webViewOf(page)).lastLoadedUrl)
    }

    @Test
    fun tilesFromTheDefaultListReorderedOneAddedFromACategoryAndRemoved() {
        // The list is parsed on this worker thread. The thread is quit only after the flag shows
        // parsing has finished.
        val worker = HandlerThread("quick access list").apply { start() }
        ParsingTool.loadQuickAccess(activity, worker, QuickAccessPresenter(BookmarkRealmCache(realm)))
        awaitQuickAccessList()
        worker.quit()
        // the default tiles for the US come with the list
        assertEquals(listOf("Amazon", "twitter", "Youtube", "Wikipedia"), presenter.suggestions.map { it.title })
        // Moving index 0 to index 2 takes Amazon out of the list and inserts it after Youtube, and
        // the tiles in between shift up by one.
        presenter.moveItem(0, 2)
        assertEquals(listOf("twitter", "Youtube", "Amazon", "Wikipedia"), presenter.suggestions.map { it.title })

        var added = 0
        val byCategory = QuickAccessByCatPresenter(object : QuickAccessByCatContract.View {
            override fun removedQuickAccess() {}
            override fun addedQuickAccess() { added++ }
        }, BookmarkRealmCache(realm), BrowsingHistoryRepository(realm))
        // The category's tiles for the US region come back in this order.
        val technology = byCategory.getQuickAccessByCategory(7, "US")
        assertEquals(listOf("GitHub", "Stack Overflow", "The Verge"), technology.map { it.title })
        val github = technology.first()!!
        // The tile's URL serves as both its address and its search URL.
        byCategory.addSearchQuickAccess(github.title!!, github.url!!, github.url!!)
        assertTrue(byCategory.isQuickAccessExists("GitHub", "https://github.com/"))
        // A tile added through the category presenter appears at the end of the search presenter's
        // list, because both read the same store.
        assertEquals("https://github.com/", presenter.suggestions.last()!!.url)

        // Deleting the tile brings the list back to four. Each presenter notified its own view
        // exactly once: one addition and one removal.
        presenter.deleteQableItem("GitHub", "https://github.com/")
        assertEquals(4, presenter.suggestions.size)
        assertEquals(1, added)
        assertEquals(1, tab.removed)
    }
}
