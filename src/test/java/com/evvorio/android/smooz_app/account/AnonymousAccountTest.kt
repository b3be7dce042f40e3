/*
 * Robolectric tests of how the app gets its anonymous account, each run against a local HTTP
 * backend. Two of them use LocalServer, which logs requests and can map tokens to user ids and
 * list clips per user. The third uses a bare server that fails every request. Each test sets the
 * stop hook, so tearDown can stop that test's server after clearing the cached account.
 */
package com.evvorio.android.smooz_app.account

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.Button
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.bookmark.AccountRepository
import com.evvorio.android.smooz_app.bookmark.SyncStatus
import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRepository
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.account.SignInActivity
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.SettingsActivity
import com.evvorio.android.smooz_app.view_presenter.startBrowserFromLauncher
import com.evvorio.android.smooz_app.view_presenter.useOwnBrowserStore
import com.evvorio.android.smooz_app.view_presenter.waitFor
import com.sun.net.httpserver.HttpServer
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress

/** The first start creates one anonymous account on the app's backend, and Settings' sign-out a fresh one; a failing backend gives no account. */
@RunWith(RobolectricTestRunner::class)
class AnonymousAccountTest {
    /**
     * Starts as a no-op, so tearDown still runs cleanly when a test fails before it starts a
     * server.
     */
    private var stop: () -> Unit = {}

    @After
    fun tearDown() {
        // Clears the cached account so the next test starts without one.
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
        // The server maps the stored token to the stored id, so the client saved the pair the
        // server created.
        assertEquals(account.id, server.userIdForToken(account.token))
        // runBlocking makes the wait for the cached account explicit; the cached account must
        // equal the stored one.
        assertEquals(account, runBlocking { AccountCacheRepository.getAccount() })
        // Three callers asked for the account, yet only one creation request was sent.
        assertEquals(1, server.requestLog.count { it.startsWith("POST /anonymous_users") })
    }

    @Test
    fun settingsSignOutSendsUnsentBookmarksAndStartsAFreshAnonymousAccount() {
        useOwnBrowserStore()
        val server = LocalServer().apply { start() }
        stop = server::stop
        // Signs in first to get an account to sign out of; waitFor blocks until the sign-in
        // activity finishes after the click.
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<Button>(R.id.sign_in_twitter).performClick()
        waitFor { signIn.isFinishing }
        val first = runBlocking { AccountCacheRepository.getAccount() }!!
        // Sets a stored clip update time, so the test can see sign-out clear it.
        AppPreferences.latestUpdateForClips = "2020-01-01T00:00Z"
        // The clip is marked ADD, so sign-out is expected to send it before the account changes.
        val unsent = Clip().apply { title = "Unsent"; url = "https://unsent.example/"; syncStatus = SyncStatus.ADD }
        // Realm writes must run inside a transaction, so the clip is saved inside one.
        Realm.getDefaultInstance().executeTransaction { BookmarkRepository(it).saveEntity(unsent) }

        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The settings root is the fragment in R.id.container, cast to the activity's preference
        // fragment.
        val root = settings.fragmentManager.findFragmentById(R.id.container) as SettingsActivity.BrowserSettingsPreferenceFragment
        // The sign_in row is absent while signed in, so waiting for that means the screen has
        // loaded the account.
        waitFor { root.findPreference("sign_in") == null }
        val row = root.findPreference("sign_out")
        // Clicks through the preference's listener, since the test holds the preference and not a
        // view.
        row.onPreferenceClickListener.onPreferenceClick(row)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the dialog's positive button is pressed, the sign_in row coming back marks
        // sign-out as done.
        waitFor { root.findPreference("sign_in") != null }

        val next = AccountRepository.loadStoredAccount()!!
        // A different id shows that a fresh account replaced the first one.
        assertNotEquals(first.id, next.id)
        // Sign-out clears the stored clip update time.
        assertNull(AppPreferences.latestUpdateForClips)
        // The unsent clip ends up on the server under the new account, and it is the only clip
        // there.
        assertEquals(listOf("https://unsent.example/"), server.clips(next.id).map { it["uri"] })
    }

    @Test
    fun serverErrorGivesNoAccount() {
        // Starts a bare JDK server on a fixed local port that answers every path with 500 and no
        // body; a length of -1 means no body.
        val server = HttpServer.create(InetSocketAddress("localhost", 8089), 0).apply {
            createContext("/") { ex -> ex.sendResponseHeaders(500, -1); ex.close() }
            start()
        }
        stop = { server.stop(0) }
        // With every request failing, neither the cache nor the stored account gives an account.
        assertNull(runBlocking { AccountCacheRepository.getAccount() })
        assertNull(AccountRepository.loadStoredAccount())
    }
}
