package com.evvorio.android.smooz_app.account

import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.bookmark.AccountRepository
import com.evvorio.android.smooz_app.migration.signOut
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.startBrowserFromLauncher
import com.evvorio.android.smooz_app.view_presenter.useOwnBrowserStore
import com.evvorio.android.smooz_app.view_presenter.waitFor
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/** The first start creates one anonymous account on the app's backend; a failing backend gives no account. */
@RunWith(RobolectricTestRunner::class)
class AnonymousAccountTest {
    private var stop: () -> Unit = {}

    @After
    fun tearDown() {
        AccountCacheRepository.clear()
        stop()
    }

    @Test
    fun firstStartCreatesOneAnonymousAccountAndKeepsIt() {
        useOwnBrowserStore()
        val server = LocalServer().apply { start() }
        stop = server::stop

        startBrowserFromLauncher()

        // The points progress, the points and the status upload all ask for the account.
        waitFor { server.requestLog.count { it.startsWith("GET /points/api/") } == 2 && server.requestLog.any { it.startsWith("POST /admin/") } }
        val account = AccountRepository.loadStoredAccount()!!
        assertEquals(account.id, server.userIdForToken(account.token))
        assertEquals(account, runBlocking { AccountCacheRepository.getAccount() })
        assertEquals(1, server.requestLog.count { it.startsWith("POST /anonymous_users") })
    }

    @Test
    fun signOutClearsTheAccountAndStartsAFreshAnonymousOne() {
        val server = LocalServer().apply { start() }
        stop = server::stop
        val first = runBlocking { AccountCacheRepository.getAccount() }!!
        AppPreferences.latestUpdateForClips = "2020-01-01T00:00Z"

        assertTrue(runBlocking { signOut() })

        val next = AccountRepository.loadStoredAccount()!!
        assertNotEquals(first.id, next.id)
        assertNull(AppPreferences.latestUpdateForClips)
    }

    @Test
    fun serverErrorGivesNoAccount() {
        val server = HttpServer.create(InetSocketAddress("localhost", 8089), 0).apply {
            createContext("/") { ex -> ex.sendResponseHeaders(500, -1); ex.close() }
            start()
        }
        stop = { server.stop(0) }
        assertNull(runBlocking { AccountCacheRepository.getAccount() })
        assertNull(AccountRepository.loadStoredAccount())
    }
}
