/*
 * Checks the comment-count balloon on BrowserActivity's toolbar. With a tweet and a Hatena
 * bookmark served for the page, finishing the page must show "2". Starting and finishing a second
 * page with no comments must leave no balloon text visible. The test opens the page through an
 * ACTION_VIEW intent and finds the WebView in the current WebViewChildFragment. It then calls that
 * WebView's client callbacks by hand, pumping the main looper through waitFor after each step.
 */
package com.evvorio.android.smooz_app.comments

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import io.realm.Realm
import io.realm.RealmConfiguration
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale
import java.util.UUID

/** A loaded page gets its Twitter and Hatena comments counted on the toolbar balloon. */
@RunWith(RobolectricTestRunner::class)
class ToolbarCommentsCountTest {
    private val page = "http://localhost:8089/counted"
    private val server = LocalServer()
    /**
     * Saved before setUp switches to Japanese, and restored in tearDown.
     */
    private val locale = Locale.getDefault()
    /**
     * A getter, so each use asks Robolectric for the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Hatena is asked only in Japanese.
        Locale.setDefault(Locale.JAPAN)
        Realm.init(app)
        // A random name gives a new, empty default Realm on every run.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("count-" + UUID.randomUUID()).build())
        AppPreferences.isFirstStart = false
        server.start()
    }

    @After
    fun tearDown() {
        server.stop()
        Locale.setDefault(locale)
    }

    /**
     * Four balloon text views exist. The count shown is the text of the first visible one, or null
     * when none is visible.
     */
    private fun balloonText(activity: BrowserActivity) =
        listOf(R.id.commentsCountText0, R.id.commentsCountText1, R.id.commentsCountText2, R.id.commentsCountText3)
            .map { activity.findViewById<TextView>(it) }.firstOrNull { it.visibility == View.VISIBLE }?.text?.toString()

    @Test
    fun finishedPageShowsItsCommentCountAndTheNextPageItsOwn() {
        server.addTweet("Worth reading $page", "Alice", "alice", urls = listOf(page))
        server.addHatenaBookmark(page, "bob", "Good read", listOf("tech"))
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(page)).setClass(app, BrowserActivity::class.java)
        val activity = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        // Two seconds of looper time let the activity create its tab and WebView before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val tab = (activity.supportFragmentManager.findFragmentById(R.id.contentFrame) as ParentFragment).currentFragment as WebViewChildFragment
        // The WebView is the first child of webViewHolder in the current tab's view.
        val webView = tab.requireView().findViewById<ViewGroup>(R.id.webViewHolder).getChildAt(0) as WebView

        // The finished callback is invoked directly on the client the WebView holds, and that is
        // what starts the count for page.
        shadowOf(webView).webViewClient.onPageFinished(webView, page)
        // One tweet plus one Hatena bookmark gives the expected 2.
        waitFor(10_000) { balloonText(activity) == "2" }
        assertEquals("2", balloonText(activity))

        // The next page has no comments: Twitter finds none and Hatena answers null.
        val quiet = "https://page.example/quiet"
        // Load, then started, then finished: the order a real load reports them in.
        webView.loadUrl(quiet)
        shadowOf(webView).webViewClient.onPageStarted(webView, quiet, null)
        shadowOf(webView).webViewClient.onPageFinished(webView, quiet)
        // Waits the full 2 seconds unless a balloon appears; visible text at the end would mean
        // the old count stayed or a new one was shown.
        waitFor(2_000) { balloonText(activity) != null }
        assertNull(balloonText(activity))
    }

    /** Runs the main looper until [done] or [millis] have passed. */
    private fun waitFor(millis: Long, done: () -> Boolean) {
        // The deadline is taken from the wall clock. On timeout the helper returns without
        // failing, leaving the assert after it to report.
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
