/*
 * Tests SmoozPointViewModel against the local points backend. Checking search result pages counts
 * searches toward a point, and a one-time token opens the points web page. A second test uses a
 * server that answers every request with 500, and the view model must post a warning. Servers
 * register their stop action in stops, and tearDown runs those actions and clears the cached
 * account.
 */
package com.evvorio.android.smooz_app.viewmodel

import android.os.Looper
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.common.data.token.OneTimeTokenService
import com.evvorio.android.smooz_app.data.source.remote.ServerUrls
import com.evvorio.android.smooz_app.migration.SearchEngine
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL

/** Points of the account from the points backend: wallet, searches counted, the points page's token. */
@RunWith(RobolectricTestRunner::class)
class SmoozPointViewModelTest {
    /**
     * Stop actions are collected here so that tearDown still stops every server when an assertion
     * fails partway through a test.
     */
    private val stops = mutableListOf<() -> Unit>()

    @After
    fun tearDown() {
        AccountCacheRepository.clear()
        stops.forEach { it() }
    }

    /**
     * Polls for up to 10 seconds and idles the main looper each round, so that values posted to
     * the LiveData fields are delivered.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun pointsSearchesAndThePointsPageComeFromTheBackend() {
        // With searchCountToPoint at 2, two counted searches make one point.
        val server = LocalServer().apply { start(); searchCountToPoint = 2 }
        stops += server::stop
        val account = runBlocking { AccountCacheRepository.getAccount() }!!
        val viewModel = SmoozPointViewModel()

        viewModel.checkPage(SearchEngine.fromSettings().rawValue + "first", null)
        waitFor { viewModel.searchCountProgress.value != null }
        assertTrue(viewModel.isResultVisible())
        // One search out of two gives progress 50.
        assertEquals(50, viewModel.searchCountProgress.value)
        viewModel.checkPage(SearchEngine.fromSettings().rawValue + "second", null)
        // The second search completes the count, so the point total becomes 1 both in the view
        // model and on the server.
        waitFor { viewModel.currentPoint.value?.first == 1 }
        assertEquals(1, server.points(account.id))

        val token = runBlocking { OneTimeTokenService().createToken(account.token) }!!
        val page = URL(ServerUrls.SmoozPointWeb.url).openConnection() as HttpURLConnection
        page.setRequestProperty("Authorization", token.token)
        assertEquals(200, page.responseCode)
    }

    @Test
    fun backendErrorIsPostedAsWarning() {
        // The account is fetched once from the working server. That server is then stopped so the
        // failing server can bind the same port, 8089.
        LocalServer().apply { start(); runBlocking { AccountCacheRepository.getAccount() }; stop() }
        val failing = HttpServer.create(InetSocketAddress("localhost", 8089), 0).apply {
            // Every request gets status 500 with no body, since a length of -1 means none.
            createContext("/") { ex -> ex.sendResponseHeaders(500, -1); ex.close() }
            start()
        }
        stops += { failing.stop(0) }
        val viewModel = SmoozPointViewModel()

        viewModel.refreshPoint()
        waitFor { viewModel.warning.value != null }

        assertNotNull(viewModel.warning.value)
        assertNull(viewModel.currentPoint.value)
        // Token creation returns null when the backend fails.
        assertNull(runBlocking { OneTimeTokenService().createToken("any") })
    }
}
