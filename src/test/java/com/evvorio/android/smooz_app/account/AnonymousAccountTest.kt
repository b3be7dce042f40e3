package com.evvorio.android.smooz_app.account

import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.bookmark.AccountRepository
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/** First use creates an anonymous account on the app's backend; a failing backend gives no account. */
@RunWith(RobolectricTestRunner::class)
class AnonymousAccountTest {
    private var stop: () -> Unit = {}

    @After
    fun tearDown() {
        AccountCacheRepository.clear()
        stop()
    }

    @Test
    fun firstUseCreatesAnonymousAccountAndKeepsIt() {
        val server = LocalServer().apply { start() }
        stop = server::stop
        val account = runBlocking { AccountCacheRepository.getAccount() }!!
        assertEquals(account.id, server.userIdForToken(account.token))
        assertEquals(account, AccountRepository.loadStoredAccount())
        assertEquals(account, runBlocking { AccountCacheRepository.getAccount() })
        assertEquals(1, server.requestLog.count { it.startsWith("POST /anonymous_users") })
    }

    @Test
    fun signOutClearsTheAccountSoTheNextUseStartsAFreshOne() {
        val server = LocalServer().apply { start() }
        stop = server::stop
        val first = runBlocking { AccountCacheRepository.getAccount() }!!
        AccountCacheRepository.clear()
        assertNull(AccountRepository.loadStoredAccount())
        val next = runBlocking { AccountCacheRepository.getAccount() }!!
        assertNotEquals(first.id, next.id)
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
