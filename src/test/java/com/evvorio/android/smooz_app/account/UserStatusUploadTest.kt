package com.evvorio.android.smooz_app.account

import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.migration.AdminDashboard
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/** The launch-time upload: the first start creates the anonymous account, then posts the user status to the backend. */
@RunWith(RobolectricTestRunner::class)
class UserStatusUploadTest {
    private var stop: () -> Unit = {}

    @After
    fun tearDown() {
        AccountCacheRepository.clear()
        stop()
    }

    @Test
    fun launchCreatesAccountAndUploadsItsStatus() {
        val server = LocalServer().apply { start() }
        stop = server::stop

        runBlocking { AdminDashboard().fetchUserInfo() }

        val account = runBlocking { AccountCacheRepository.getAccount() }!!
        val status = server.userStatus(account.id)
        assertEquals(account.id, (status["user_id"] as Number).toInt())
        assertEquals("Android", status["os"])
    }

    @Test
    fun backendErrorIsNotThrown() {
        val failing = HttpServer.create(InetSocketAddress("localhost", 8089), 0).apply {
            createContext("/") { ex -> ex.sendResponseHeaders(500, -1); ex.close() }
            start()
        }
        stop = { failing.stop(0) }

        runBlocking { AdminDashboard().fetchUserInfo() }

        assertNull(runBlocking { AccountCacheRepository.getAccount() })
    }
}
