/*
 * Robolectric tests of the points feature against a local server that each test instance creates;
 * after each test the server is stopped and the cached account cleared. One test checks that the
 * server accepts the points web page's URL together with its extra headers. The other starts the
 * browser on a search results page and follows the points request, the progress bar and the points
 * view through to the dashboard.
 */
package com.evvorio.android.smooz_app.smooz_point

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.data.source.remote.ServerUrls
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.SearchEngine
import com.evvorio.android.smooz_app.view_presenter.parentOf
import com.evvorio.android.smooz_app.view_presenter.smooz_point.SmoozPointDashboardActivity
import com.evvorio.android.smooz_app.view_presenter.startBrowserWithPage
import com.evvorio.android.smooz_app.view_presenter.useOwnBrowserStore
import com.evvorio.android.smooz_app.view_presenter.waitFor
import com.evvorio.android.smooz_app.view_presenter.webViewOf
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** A search in the browser shows the points, whose tap opens the points screen; it loads the points web page with a one-time token the points backend accepts. */
@RunWith(RobolectricTestRunner::class)
class SmoozPointDashboardTest {
    private val server = LocalServer().apply { start() }

    @After
    fun tearDown() {
        AccountCacheRepository.clear()
        server.stop()
    }

    @Test
    fun pointsPageLoadsWithItsAuthHeader() {
        runBlocking { AccountCacheRepository.getAccount() }
        val activity = Robolectric.buildActivity(SmoozPointDashboardActivity::class.java).setup().get()
        val webView = shadowOf(activity.findViewById<WebView>(R.id.webView))
        // The page is loaded after work off the main thread, so the main looper is idled every 20
        // ms for up to 10 seconds until a URL appears.
        val end = System.currentTimeMillis() + 10_000
        while (webView.lastLoadedUrl == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The loaded URL must be the points web address followed by a query.
        assertTrue(webView.lastLoadedUrl.startsWith(ServerUrls.SmoozPointWeb.url + "?"))
        val page = URL(webView.lastLoadedUrl).openConnection() as HttpURLConnection
        // The headers the web view was given are sent again on a real connection, and the server
        // must accept them with 200.
        webView.lastAdditionalHttpHeaders.forEach { (k, v) -> page.setRequestProperty(k, v) }
        assertEquals(200, page.responseCode)
    }

    @Test
    fun aSearchShowsTheProgressAndThePointsWhoseTapOpensTheDashboard() {
        useOwnBrowserStore()
        // A search results URL for the engine in settings, with shoes as the query.
        val url = SearchEngine.fromSettings().rawValue + "shoes"
        val browser = startBrowserWithPage(url)
        val webView = webViewOf(parentOf(browser).currentFragment as WebViewChildFragment)

        // Robolectric's web view starts no page by itself, so the page start is reported to its
        // client by hand.
        shadowOf(webView).webViewClient.onPageStarted(webView, url, null)
        val progress = browser.findViewById<ProgressBar>(R.id.smoozPointProgressBar)
        // Waits until the server has logged the points search request and the bar has reached 10.
        waitFor { server.requestLog.any { it.startsWith("POST /points/api/search") } && progress.progress == 10 }

        assertTrue(progress.isShown)
        val points = browser.findViewById<View>(R.id.smoozPointResultPadding)
        assertTrue(points.isShown)
        points.performClick()
        assertEquals(SmoozPointDashboardActivity::class.java.name, shadowOf(browser).nextStartedActivity.component!!.className)
    }
}
