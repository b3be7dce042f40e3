/*
 * Robolectric test that starts the browser on a local server page, using the test's own browser
 * store. It runs bottom-bar menu actions by their title strings through MenuActions.handleMenuItem
 * against the tab's parent fragment. Each action is checked where it shows: the clipboard, a
 * started chooser, the tab's state, the web view's last URL, the find bar, full screen, private
 * mode and the home screen dialog.
 */
package com.evvorio.android.smooz_app.view_presenter

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.MenuActions
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Bottom-bar menu actions on the page of a browser started with a page sent by intent. */
@RunWith(RobolectricTestRunner::class)
class BrowserMenuTest {

    /**
     * Read on each use, so it is the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val firstUrl = "http://localhost:8089/first"

    // The menu turns private mode on; later tests start with it off
    @After
    fun privateModeOff() {
        AppPreferences.isPrivateMode = false
    }

    @Before
    fun notFirstStart() {
        useOwnBrowserStore()
    }

    private fun startWithPage(): Pair<BrowserActivity, ParentFragment> =
        startBrowserWithPage(firstUrl).let { it to parentOf(it) }

    @Test
    fun menuActionsRunOnTheCurrentPage() {
        val (activity, parent) = startWithPage()
        val page = parent.currentFragment as WebViewChildFragment
        val webView = webViewOf(page)

        // Actions are picked by the title string they show, and all of them run in sequence on the
        // same page.
        MenuActions.handleMenuItem(parent, activity.getString(R.string.copy_url))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(firstUrl, clipboard.primaryClip!!.getItemAt(0).text.toString())

        MenuActions.handleMenuItem(parent, activity.getString(R.string.share_page))
        // Sharing starts a chooser, which the application's shadow records.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)

        MenuActions.handleMenuItem(parent, activity.getString(R.string.request_desktop_mode))
        assertTrue(page.isDesktopMode)

        MenuActions.handleMenuItem(parent, activity.getString(R.string.translate_page))
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("http://translate.google.com/translate"))

        MenuActions.handleMenuItem(parent, activity.getString(R.string.find_in_page))
        // Idling lets the find bar be shown before its visibility is read.
        idle()
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.searchBar).visibility)

        MenuActions.handleMenuItem(parent, activity.getString(R.string.list_action_full_screen))
        assertTrue(parent.isFullScreen())

        MenuActions.handleMenuItem(parent, activity.getString(R.string.menu_privacy_mode))
        assertTrue(AppPreferences.isPrivateMode)

        MenuActions.handleMenuItem(parent, activity.getString(R.string.menu_add_to_home_screen))
        idle()
        // The add-to-home-screen prompt is a dialog fragment added under this tag to the page's
        // fragment manager.
        assertTrue(page.parentFragmentManager.findFragmentByTag("add-to-homescreen-prompt-dialog") != null)
    }
}
