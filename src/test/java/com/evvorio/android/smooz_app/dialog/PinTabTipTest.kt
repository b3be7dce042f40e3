package com.evvorio.android.smooz_app.dialog

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.UUID

/** A page finished a second time offers the pin-tab tip; its Yes pins the tab and marks the tip answered. */
@RunWith(RobolectricTestRunner::class)
class PinTabTipTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val page = "http://localhost:8089/again"

    @Before
    fun tipNotAnswered() {
        Realm.init(app)
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("pintip-" + UUID.randomUUID()).build())
        AppPreferences.isFirstStart = false
        AppPreferences.isTipsPinTab = false
    }

    @After
    fun tipAnswered() {
        AppPreferences.isTipsPinTab = true
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun yesOnTheTipPinsTheTab() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(page)).setClass(app, BrowserActivity::class.java)
        val activity = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        idle()
        val parent = activity.supportFragmentManager.findFragmentById(R.id.contentFrame) as ParentFragment
        val tab = parent.currentFragment as WebViewChildFragment
        val webView = tab.requireView().findViewById<ViewGroup>(R.id.webViewHolder).getChildAt(0) as WebView

        shadowOf(webView).webViewClient.onPageFinished(webView, page)
        idle()
        shadowOf(webView).webViewClient.onPageFinished(webView, page)
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        assertTrue(parent.isPinned(tab.uid))
        assertTrue(AppPreferences.isTipsPinTab)
    }
}
