/*
 * Checks the pin-tab tip. With isTipsPinTab cleared before the test, a page that finishes loading
 * twice in the same tab must show an AlertDialog. Its positive button must pin that tab in its
 * ParentFragment and set isTipsPinTab. The After step sets the flag back to true, so the tip
 * counts as answered for other tests.
 */
package com.evvorio.android.smooz_app.dialog

import android.app.AlertDialog
import android.content.DialogInterface
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.idle
import com.evvorio.android.smooz_app.view_presenter.parentOf
import com.evvorio.android.smooz_app.view_presenter.startBrowserWithPage
import com.evvorio.android.smooz_app.view_presenter.useOwnBrowserStore
import com.evvorio.android.smooz_app.view_presenter.webViewOf
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A page finished a second time offers the pin-tab tip; its Yes pins the tab and marks the tip answered. */
@RunWith(RobolectricTestRunner::class)
class PinTabTipTest {
    /**
     * A page on the local server.
     */
    private val page = "http://localhost:8089/again"

    @Before
    fun tipNotAnswered() {
        useOwnBrowserStore()
        AppPreferences.isTipsPinTab = false
    }

    @After
    fun tipAnswered() {
        AppPreferences.isTipsPinTab = true
    }

    @Test
    fun yesOnTheTipPinsTheTab() {
        val parent = parentOf(startBrowserWithPage(page))
        val tab = parent.currentFragment as WebViewChildFragment
        val webView = webViewOf(tab)

        // A single finish does not bring up the tip. Each callback is followed by idle so the work
        // it posted runs before the next step.
        shadowOf(webView).webViewClient.onPageFinished(webView, page)
        idle()
        shadowOf(webView).webViewClient.onPageFinished(webView, page)
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        // The tab is looked up in the parent by its uid.
        assertTrue(parent.isPinned(tab.uid))
        assertTrue(AppPreferences.isTipsPinTab)
    }
}
