/*
 * Checks what starting the browser from the launcher does against the backend. With LocalServer
 * up, the stored account's id and the OS name "Android" must appear in the status posted to
 * /admin/v1/new_user_status. With a server that answers 500 to everything, the activity must stay
 * open and no account may be stored. useOwnBrowserStore runs before each test, and tearDown clears
 * the account cache before calling whatever stop the test set.
 */
package com.evvorio.android.smooz_app.account

import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.bookmark.AccountRepository
import com.evvorio.android.smooz_app.view_presenter.startBrowserFromLauncher
import com.evvorio.android.smooz_app.view_presenter.useOwnBrowserStore
import com.evvorio.android.smooz_app.view_presenter.waitFor
import com.sun.net.httpserver.HttpServer
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/** The launch-time upload: the browser's start creates the anonymous account, then posts the user status to the backend. */
@RunWith(RobolectricTestRunner::class)
class UserStatusUploadTest {
    /**
     * Each test replaces this with its server's shutdown; the no-op default keeps tearDown working
     * if a test fails before setting it.
     */
    private var stop: () -> Unit = {}

    @Before
    fun ownStore() = useOwnBrowserStore()

    @After
    fun tearDown() {
        AccountCacheRepository.clear()
        stop()
    }

    @Test
    fun launchCreatesAccountAndUploadsItsStatus() {
        val server = LocalServer().apply { start() }
        stop = server::stop

        startBrowserFromLauncher()

        // The upload runs after account creation, so its request appearing in the log means both
        // steps happened.
        waitFor { server.requestLog.any { it.startsWith("POST /admin/v1/new_user_status") } }
        val account = AccountRepository.loadStoredAccount()!!
        val status = server.userStatus(account.id)
        // The status map holds user_id as a generic Number, so it is converted with toInt before
        // comparing with account.id.
        assertEquals(account.id, (status["user_id"] as Number).toInt())
        assertEquals("Android", status["os"])
    }

    @Test
    fun backendErrorIsNotThrown() {
        val requests = AtomicInteger()
        val failing = HttpServer.create(InetSocketAddress("localhost", 8089), 0).apply {
            // Counts every request, then answers it with 500 and no body.
            createContext("/") { ex -> requests.incrementAndGet(); ex.sendResponseHeaders(500, -1); ex.close() }
            start()
        }
        stop = { failing.stop(0) }

        val activity = startBrowserFromLauncher()

        // The points refreshes and the upload each ask for the account in turn.
        waitFor { requests.get() >= 4 }
        assertFalse(activity.isFinishing)
        // With every account request failing, no account gets stored.
        assertNull(AccountRepository.loadStoredAccount())
    }
}
