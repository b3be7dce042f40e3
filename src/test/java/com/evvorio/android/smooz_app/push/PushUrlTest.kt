package com.evvorio.android.smooz_app.push

import android.content.Intent
import android.net.Uri
import com.evvorio.android.smooz_app.util.MyFirebaseService
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import com.evvorio.android.smooz_app.view_presenter.parentOf
import com.evvorio.android.smooz_app.view_presenter.startBrowser
import com.evvorio.android.smooz_app.view_presenter.useOwnBrowserStore
import com.evvorio.android.smooz_app.view_presenter.webViewOf
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push that carries a URL opens it, in the browser's own screen. */
@RunWith(RobolectricTestRunner::class)
class PushUrlTest {

    @Test
    fun pushWithUrlOpensItInTheBrowser() {
        val app = RuntimeEnvironment.getApplication()
        // create() runs the service's onCreate, so onMessageReceived is called on a live service.
        val service = Robolectric.buildService(MyFirebaseService::class.java).create().get()

        service.onMessageReceived(RemoteMessage(mapOf("url" to "https://example.com/news")))

        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://example.com/news"), started.data)
        // An activity started from a service needs FLAG_ACTIVITY_NEW_TASK; the bitwise and is
        // nonzero only when that flag is set.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // Resolving through the package manager checks the manifest's intent filters, so this
        // shows that the browser handles the view intent.
        val handler = app.packageManager.resolveActivity(started, 0)!!.activityInfo
        assertEquals("com.evvorio.android.smooz_app.view_presenter.BrowserActivity", handler.name)
    }

    @Test
    fun pushWithAnAppLinkOpensItsPageInTheBrowser() {
        // This test goes on to start the browser, so it needs the browser store.
        useOwnBrowserStore()
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(MyFirebaseService::class.java).create().get()

        service.onMessageReceived(RemoteMessage(mapOf("url" to "smooz://url/http://localhost:8089/news")))

        val started = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, app.packageManager.resolveActivity(started, 0)!!.activityInfo.name)
        // setClass pins the intent to BrowserActivity and startBrowser runs it; the intent still
        // carries the smooz link as its data.
        val browser = startBrowser(started.setClass(app, BrowserActivity::class.java))
        val page = parentOf(browser).currentFragment as WebViewChildFragment
        assertEquals("http://localhost:8089/news", shadowOf(webViewOf(page)).lastLoadedUrl)
    }
}
