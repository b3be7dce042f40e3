/*
 * Helpers shared by the browser tests. Each test calls useOwnBrowserStore first. It then starts
 * BrowserActivity through startBrowser, startBrowserWithPage or startBrowserFromLauncher, and
 * reaches fragments and web views with parentOf and webViewOf. Work posted to the main looper only
 * runs when a helper pumps it. That is why idle follows every start and most clicks, and why
 * waitFor keeps pumping while other threads answer.
 */
package com.evvorio.android.smooz_app.view_presenter

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import io.realm.Realm
import io.realm.RealmConfiguration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

// What the browser tests share: a store of their own, the main looper run on, the browser started as the host does.

/** Not the first start, a Realm store of the test's own, so tabs, history and logins of other tests are not in it, and no account of another test's server. */
internal fun useOwnBrowserStore() {
    // The cache is cleared first, so a login cached by an earlier test's server is gone before the
    // new store is made.
    AccountCacheRepository.clear()
    Realm.init(RuntimeEnvironment.getApplication())
    // A random name gives a new, empty Realm file on every call, so this test never sees rows from
    // earlier tests.
    Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("browser-" + UUID.randomUUID()).build())
    // Marks the app as past its first start, so the browser opens as it does after the
    // walkthrough.
    AppPreferences.isFirstStart = false
}

/**
 * Runs main-looper tasks that fall due within two seconds, so tasks posted with a delay up to then
 * also run.
 */
internal fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

internal fun startBrowser(intent: Intent): BrowserActivity {
    // setup drives the activity through create, start, resume and visible before it is returned;
    // idle then runs whatever those steps posted.
    val activity = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
    idle()
    return activity
}

/** The browser started with [url] sent by intent. */
internal fun startBrowserWithPage(url: String) = startBrowser(
    Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(RuntimeEnvironment.getApplication(), BrowserActivity::class.java)
)

internal fun parentOf(activity: BrowserActivity) =
    activity.supportFragmentManager.findFragmentById(R.id.contentFrame) as ParentFragment

internal fun webViewOf(tab: WebViewChildFragment) =
    tab.requireView().findViewById<ViewGroup>(R.id.webViewHolder).getChildAt(0) as WebView

/** The browser started from the manifest's launcher intent. */
internal fun startBrowserFromLauncher() =
    RuntimeEnvironment.getApplication().let { startBrowser(it.packageManager.getLaunchIntentForPackage(it.packageName)!!) }

/** Runs the main looper until [done] holds (servers answer on other threads), for ten seconds at most. */
internal fun waitFor(done: () -> Boolean) {
    // After ten seconds the loop simply stops, and the caller's next assertion reports the
    // failure.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // The sleep between pumps gives background threads time to post their results.
        Thread.sleep(20)
    }
}
