package com.evvorio.android.smooz_app.smooz_point

import android.os.Looper
import android.webkit.WebView
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.data.source.remote.ServerUrls
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.smooz_point.SmoozPointDashboardActivity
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

/** The points screen loads the points web page with a one-time token the points backend accepts. */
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
        val end = System.currentTimeMillis() + 10_000
        while (webView.lastLoadedUrl == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertTrue(webView.lastLoadedUrl.startsWith(ServerUrls.SmoozPointWeb.url + "?"))
        val page = URL(webView.lastLoadedUrl).openConnection() as HttpURLConnection
        webView.lastAdditionalHttpHeaders.forEach { (k, v) -> page.setRequestProperty(k, v) }
        assertEquals(200, page.responseCode)
    }
}
