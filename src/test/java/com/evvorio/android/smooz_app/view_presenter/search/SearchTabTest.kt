package com.evvorio.android.smooz_app.view_presenter.search

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRealmCache
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.cache.dao.realm.SearchHistoryCache
import com.evvorio.android.smooz_app.data.source.remote.suggest.SuggestionLoader
import com.evvorio.android.smooz_app.migration.SearchEngine
import com.evvorio.android.smooz_app.navigation.SearchSource
import com.evvorio.android.smooz_app.util.OpenFrom
import com.evvorio.android.smooz_app.view_presenter.tabchildren.searchview.SearchViewPresenter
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
    private class Tab(var text: String = "") : SearchViewContract.View {
        val lists = mutableListOf<SearchList>()
        var removed = 0
        override fun removedQuickAccess() { removed++ }
        override fun getIDs(root: android.view.View) {}
        override fun updateSearchList(list: SearchList) { lists += list }
        override fun replacePage(url: String, quickActionException: Boolean, from: OpenFrom) {}
        override fun replacePageFromQuickAccess(url: String, searchUrl: String, quickActionException: Boolean) {}
        override fun appendSearchQuery(text: String) {}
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
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("search-${System.nanoTime()}.realm")
            .schemaVersion(16).migration(RealmSchemaMigration()).build())
        realm = Realm.getDefaultInstance()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        presenter = SearchViewPresenter(tab, SearchHistoryCache(realm), BrowsingHistoryRepository(realm),
            SuggestionLoader(activity), BookmarkRealmCache(realm), LoaderManager.getInstance(activity), activity)
    }

    @After
    fun tearDown() = realm.close()

    @Test
    fun queryOpensTheEngineUrlAndIsRecorded() {
        assertEquals("https://duckduckgo.com/?t=smooz&q=cat+food", presenter.normalizeUrl(" cat food ", false))
        presenter.recordSearch("cat food")
        presenter.recordSearch("   ")
        assertEquals(listOf("cat food"), presenter.history.map { it.title })
    }

    @Test
    fun textIsUrlOrQuery() {
        assertTrue(SearchViewPresenter.isUrl("example.com"))
        assertTrue(SearchViewPresenter.isUrl("http://localhost:8089/x?q=a"))
        assertTrue(SearchViewPresenter.isUrl("about:blank"))
        assertFalse(SearchViewPresenter.isUrl("kotlin"))
        assertFalse(SearchViewPresenter.isUrl("example.com is down"))
        assertFalse(SearchViewPresenter.isUrl(""))
        assertEquals("http://example.com/", presenter.normalizeUrl("example.com", false))
        assertEquals("https://example.com/a", presenter.normalizeUrl("https://example.com/a", false))
        // a tile's address opens as an address even when it reads like a word
        assertEquals("http://www.kotlin.com/", presenter.normalizeUrl("kotlin", true))
    }

    @Test
    fun typingListsHistoryAndServerSuggestions() {
        val server = LocalServer().apply { start(); addSuggestions("kotlin", "kotlin coroutines", "java") }
        try {
            presenter.recordSearch("kotlin flow")
            tab.text = "kot"
            presenter.refreshList()
            val deadline = System.currentTimeMillis() + 5000
            while (tab.lists.last().size() < 3 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val list = tab.lists.last()
            assertEquals(listOf("kotlin flow", "kotlin", "kotlin coroutines"), list.texts)
            assertEquals(listOf(SearchSource.QueryHistory, SearchSource.SearchSuggestion, SearchSource.SearchSuggestion),
                (0 until list.size()).map { list.getType(it) })
        } finally {
            server.stop()
        }
    }

    @Test
    fun tileIsAddedAndRemoved() {
        BookmarkRealmCache(realm).addBookmark("Example", "https://example.com/", "")
        assertEquals(listOf("https://example.com/"), presenter.suggestions.map { it.url })
        presenter.deleteQableItem("Example", "https://example.com/")
        assertEquals(0, presenter.suggestions.size)
        assertEquals(1, tab.removed)
    }
}
