/*
 * Drives SignInActivity under Robolectric and checks two outcomes. In the first, a tap on the
 * Twitter button must send POST /signup to LocalServer, finish the activity with RESULT_OK, and
 * leave a different cached account that lists Twitter as connected. In the second, a backend that
 * answers 500 must produce one toast and keep the screen open. Each test adds its server's
 * shutdown to stops. tearDown clears AccountCacheRepository before running those shutdowns, so no
 * account carries into the next test.
 */
package com.evvorio.android.smooz_app.account

import android.app.Activity
import android.os.Looper
import android.widget.Button
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.account.SignInActivity
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

/** The sign-in buttons go through the provider stand-ins to the backend's /signup and switch the account. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val stops = mutableListOf<() -> Unit>()

    @After
    fun tearDown() {
        AccountCacheRepository.clear()
        stops.forEach { it() }
    }

    /**
     * Taps the button, then alternates idling the main looper with 20 ms sleeps until done returns
     * true or 10 seconds pass. It returns quietly on timeout, so the asserts that follow are what
     * report a failure.
     */
    private fun clickAndWait(activity: SignInActivity, button: Int, done: () -> Boolean) {
        activity.findViewById<Button>(button).performClick()
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun twitterSignInReachesSignUpAndSwitchesTheAccount() {
        val server = LocalServer().apply { start() }
        stops += server::stop
        // Read before the click, so the account after sign-in can be compared against it.
        val anonymous = runBlocking { AccountCacheRepository.getAccount() }!!
        val controller = Robolectric.buildActivity(SignInActivity::class.java).setup()
        val activity = controller.get()

        // Finishing is the signal that sign-in completed; the looper must be pumped for the result
        // to arrive.
        clickAndWait(activity, R.id.sign_in_twitter) { activity.isFinishing }

        assertTrue(server.requestLog.any { it.startsWith("POST /signup") })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val account = runBlocking { AccountCacheRepository.getAccount() }!!
        assertTrue(LoginProvider.Twitter in account.connectedProvider)
        assertNotEquals(anonymous, account)
    }

    @Test
    fun signUpServerErrorIsShownNotThrown() {
        // Creates and caches the anonymous account while a working LocalServer runs, then stops
        // it, so the account already exists before the failing server starts.
        LocalServer().apply { start(); runBlocking { AccountCacheRepository.getAccount() }; stop() }
        val failing = HttpServer.create(InetSocketAddress("localhost", 8089), 0).apply {
            // Every request gets status 500 with no body (length -1), and the exchange is closed
            // at once.
            createContext("/") { ex -> ex.sendResponseHeaders(500, -1); ex.close() }
            start()
        }
        stops += { failing.stop(0) }
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()

        // Waits for a toast rather than for finishing, since on failure the activity is expected
        // to stay open.
        clickAndWait(activity, R.id.sign_in_twitter) { ShadowToast.getLatestToast() != null }

        assertFalse(activity.isFinishing)
        // Exactly one toast, so the error is reported once and nothing escapes as an exception.
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
