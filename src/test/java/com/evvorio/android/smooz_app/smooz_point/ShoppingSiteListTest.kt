/*
 * Robolectric tests of the shopping-site list against the local server, whose site list is edited
 * before the activity loads it. One test follows a site from the points screen's web link, through
 * the list's result, to a browser tab. Another replaces the server with one that fails every
 * request. Each test registers the stop of every server it starts in stops, which tearDown runs
 * after clearing the cached account, so the servers stop even when an assertion fails.
 */
package com.evvorio.android.smooz_app.smooz_point

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.RealmSchemaMigration
import com.evvorio.android.smooz_app.view_presenter.parentOf
import com.evvorio.android.smooz_app.view_presenter.smooz_point.ShoppingSiteListActivity
import com.evvorio.android.smooz_app.view_presenter.smooz_point.SmoozPointDashboardActivity
import com.evvorio.android.smooz_app.view_presenter.startBrowser
import com.evvorio.android.smooz_app.view_presenter.useOwnBrowserStore
import com.evvorio.android.smooz_app.view_presenter.webViewOf
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import com.sun.net.httpserver.HttpServer
import io.realm.Realm
import io.realm.RealmConfiguration
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

/** The shopping-site list shows the sites the points backend returns, and a tapped one opens in the browser; a backend error is shown as a message. */
@RunWith(RobolectricTestRunner::class)
class ShoppingSiteListTest {
    /**
     * Stop actions for the servers the current test started, run in tearDown.
     */
    private val stops = mutableListOf<() -> Unit>()

    @Before
    fun setUp() {
        Realm.init(RuntimeEnvironment.getApplication())
        // A file name made unique by nanoTime gives each test an empty Realm database, opened at
        // schema version 16 with the app's migration.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("sites-${System.nanoTime()}.realm")
                .schemaVersion(16).migration(RealmSchemaMigration()).build())
    }

    @After
    fun tearDown() {
        AccountCacheRepository.clear()
        stops.forEach { it() }
    }

    /**
     * Lays the list out at 1000 by 2000 so its rows are created, then reads each shown row's title
     * in screen order; rows below that height are not read.
     */
    private fun titles(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.shopping_site_title).text.toString() }
    }

    @Test
    fun listShowsTheSitesTheServerReturns() {
        val server = LocalServer().apply { start() }
        stops += server::stop
        server.addShoppingSite(3, "Example Travel", "https://travel.example.net/", "https://travel.example.net/favicon.ico", 2.0, 0)
        // With site 3 added and site 2 removed, the list must show exactly these two titles in
        // this order, with no error toast.
        server.removeShoppingSite(2)

        val activity = Robolectric.buildActivity(ShoppingSiteListActivity::class.java).setup().get()

        assertEquals(listOf("Example Travel", "Example Shop"), titles(activity.findViewById(R.id.recyclerView)))
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun aSiteTappedInTheListFromThePointsScreenOpensInTheBrowser() {
        val server = LocalServer().apply { start() }
        stops += server::stop
        val dashboard = Robolectric.buildActivity(SmoozPointDashboardActivity::class.java).setup().get()
        val webView = dashboard.findViewById<WebView>(R.id.webView)
        // A main-frame request made with a user gesture, as a tap on the page's shopping-sites
        // link produces.
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://smoozapp.com/smooz/shopping-sites")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A result of true means the dashboard handles the link itself instead of the web view
        // loading it.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link))

        val forList = shadowOf(dashboard).nextStartedActivityForResult
        val list = Robolectric.buildActivity(ShoppingSiteListActivity::class.java, forList.intent).setup().get()
        val rows: RecyclerView = list.findViewById(R.id.recyclerView)
        rows.getChildAt(titles(rows).indexOf("Example Shop")).performClick()
        // The list's result is handed back to the dashboard as the framework would do when the
        // list finishes.
        shadowOf(dashboard).receiveResult(forList.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)

        useOwnBrowserStore()
        // The dashboard then starts the browser, whose current tab must have loaded the chosen
        // site.
        val tab = parentOf(startBrowser(shadowOf(dashboard).nextStartedActivity)).currentFragment as WebViewChildFragment
        assertEquals("https://shop.example.com/", shadowOf(webViewOf(tab)).lastLoadedUrl)
    }

    @Test
    fun serverErrorIsShownNotThrown() {
        // The local server runs just long enough for an account to be fetched and cached, so the
        // list's request gets as far as the failing server.
        LocalServer().apply { start(); runBlocking { AccountCacheRepository.getAccount() }; stop() }
        // This server takes port 8089, where the local server served, and answers 500 with no body
        // on every path.
        val failing = HttpServer.create(InetSocketAddress("localhost", 8089), 0).apply {
            createContext("/") { ex -> ex.sendResponseHeaders(500, -1); ex.close() }
            start()
        }
        stops += { failing.stop(0) }

        val activity = Robolectric.buildActivity(ShoppingSiteListActivity::class.java).setup().get()

        // The error is shown exactly once, as a toast with the network error title, and building
        // the activity does not throw.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(activity.getString(R.string.network_error_title), ShadowToast.getTextOfLatestToast())
    }
}
