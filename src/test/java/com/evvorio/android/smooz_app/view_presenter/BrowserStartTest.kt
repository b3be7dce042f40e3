/*
 * Robolectric tests of how BrowserActivity starts: from the launcher intent, with a URL sent by
 * ACTION_VIEW, and with a web search sent by ACTION_WEB_SEARCH. Each test begins with
 * useOwnBrowserStore, then starts the activity through startBrowser, which runs setup and idles
 * the main looper. It then finds the ParentFragment that holds the tab pager in contentFrame. The
 * search-engine test restores the default engine in finally, so the engine it chose does not reach
 * later tests.
 */
package com.evvorio.android.smooz_app.view_presenter

import android.app.SearchManager
import android.content.Intent
import android.webkit.WebView
import com.evvorio.android.smooz_app.cache.dao.realm.TabManager
import com.evvorio.android.smooz_app.data.source.local.model.BrowsingHistory
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.SearchEngine
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.util.customclasses.CustomViewPager
import com.evvorio.android.smooz_app.view_presenter.search.SearchViewChildFragment
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the browser from the manifest's launcher intent, as the host does after the walkthrough. */
@RunWith(RobolectricTestRunner::class)
class BrowserStartTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun notFirstStart() {
        useOwnBrowserStore()
    }

    /**
     * The same lookup as parentOf in the shared setup.
     */
    private fun parent(activity: BrowserActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.contentFrame) as ParentFragment

    @Test
    fun launcherShowsTheTabPagerWithASearchTab() {
        val activity = startBrowser(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val pager = activity.findViewById<CustomViewPager>(R.id.customViewPager)
        // The adapter has at least one page, and the one selected is a search tab.
        assertTrue(pager.adapter!!.count >= 1)
        assertTrue(parent(activity).currentFragment is SearchViewChildFragment)
    }

    @Test
    fun backOnTheStartPageAsksBeforeClosing() {
        // With the close dialog switched on, pressing back on the search start page shows a dialog
        // fragment tagged finish_app.
        AppPreferences.isAppCloseDialog = true
        val activity = startBrowser(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        activity.onBackPressed()
        // Idling lets the fragment transaction that adds the dialog commit before the tag is
        // looked up.
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("finish_app"))
    }

    @Test
    fun urlSentByIntentLoadsInATabAndIsSavedToHistory() {
        val url = "http://localhost:8089/page"
        val activity = startBrowserWithPage(url)
        val tab = parent(activity).currentFragment as WebViewChildFragment
        val webView = tab.requireView().findViewById<android.view.ViewGroup>(R.id.webViewHolder).getChildAt(0) as WebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        // History is written when a page finishes loading, and Robolectric's WebView never
        // finishes a page on its own, so onPageFinished is called by hand.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        val saved = Realm.getDefaultInstance().where(BrowsingHistory::class.java).equalTo("url", url).findFirst()
        assertNotNull(saved)
    }

    @Test
    fun launcherAfterAStoredWebTabAddsASearchTab() {
        // A web tab is stored and the selected tab id is emptied, so no tab is chosen. A launcher
        // start then shows a new search tab rather than the stored page.
        TabManager().addTab("http://localhost:8089/kept", "Kept", "kept-tab", 0, 0)
        AppPreferences.setSelectedTabId("")
        val activity = startBrowserFromLauncher()
        assertTrue(parent(activity).currentFragment is SearchViewChildFragment)
    }

    @Test
    fun webSearchOnAColdStartUsesTheChosenEngine() {
        // The engine is stored by its display string. The loaded URL is the engine's rawValue with
        // the query appended, for example rawValue + "otters".
        AppPreferences.setSearchEngine(app.getString(R.string.settings_bing_search))
        try {
            val activity = startBrowser(Intent(Intent.ACTION_WEB_SEARCH).setClass(app, BrowserActivity::class.java)
                .putExtra(SearchManager.QUERY, "otters"))
            val tab = parent(activity).currentFragment as WebViewChildFragment
            assertEquals(SearchEngine.BingSearch.rawValue + "otters", shadowOf(webViewOf(tab)).lastLoadedUrl)
        } finally {
            // Puts back the Google setting so later tests search with it.
            AppPreferences.setSearchEngine(app.getString(R.string.settings_google_search))
        }
    }
}
