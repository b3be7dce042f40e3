/*
 * Robolectric tests of the browser started on a local server page, using the test's own browser
 * store set up before each test. Touches are built by touch or sent straight to the page view.
 * Results are read from the clipboard, bar positions, the web view's shadow, the settings screen
 * and saved files. Settings a test turns on are written through AppPreferences or the shared
 * preferences and turned off again in settingsOff or a finally block, because they last across
 * tests in the same process.
 */
package com.evvorio.android.smooz_app.view_presenter

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.preference.PreferenceFragment
import android.preference.PreferenceManager
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebView
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.MenuActions
import com.evvorio.android.smooz_app.migration.ScrollHideSetting
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.SettingsActivity
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import java.util.Calendar

/** Browser jobs around the page: gestures on the tab pager, bars hiding on scroll, data saving, image save. */
@RunWith(RobolectricTestRunner::class)
class BrowserGesturesTest {

    /**
     * Read on each use, so it is the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val firstUrl = "http://localhost:8089/first"

    @Before
    fun notFirstStart() {
        useOwnBrowserStore()
    }

    @After
    fun settingsOff() {
        // Gestures, data saving and the down-right gesture mapping are reset so that later tests
        // start without them.
        AppPreferences.isGesturesEnabled = false
        AppPreferences.isDataSavingEnabled = false
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .remove("pref_gesture_down_right").commit()
    }

    /**
     * Starts the browser on firstUrl and pairs it with its tab parent fragment.
     */
    private fun startWithPage(): Pair<BrowserActivity, ParentFragment> =
        startBrowserWithPage(firstUrl).let { it to parentOf(it) }

    private fun webViewOf(activity: BrowserActivity) = webViewOf(parentOf(activity).currentFragment as WebViewChildFragment)

    /**
     * One touch event at (x, y), with down time and event time both set to now.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun swipeDownThenRightOnThePagerRunsItsAction() {
        // Gestures are on, with the down-then-right stroke mapped to the copy URL action.
        AppPreferences.isGesturesEnabled = true
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("pref_gesture_down_right", app.getString(R.string.copy_url)).commit()
        val (activity, _) = startWithPage()
        val pager = activity.findViewById<View>(R.id.customViewPager)

        // Down at (100, 100), then 300 px straight down to y 400, then 400 px right to x 500 while
        // moving down only 20 px: a down-then-right stroke.
        touch(pager, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(pager, MotionEvent.ACTION_MOVE, 100f, 250f)
        touch(pager, MotionEvent.ACTION_MOVE, 100f, 400f)
        touch(pager, MotionEvent.ACTION_MOVE, 300f, 410f)
        touch(pager, MotionEvent.ACTION_UP, 500f, 420f)
        idle()

        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The mapped action copied the page's URL.
        assertEquals(firstUrl, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun draggingThePageUpMovesTheMinimizedBarsAway() {
        // every bar on Minimize, the default
        val (activity, parent) = startWithPage()
        val webView = webViewOf(activity)
        val appBar = activity.findViewById<View>(R.id.appBar)
        val tabBar = activity.findViewById<View>(R.id.tabOuter)
        val addressBar = activity.findViewById<View>(R.id.linearAddressBar)
        val bottomBar = activity.findViewById<View>(R.id.bottomBarHolder)
        // The bars start fully shown, with the app bar's top at 0.
        parent.getViewVisibilityControllerField().setExpanded(true)
        idle()
        assertEquals(0, appBar.top)

        // Robolectric's web engine takes no touch, so dispatching would end the nested scroll at
        // once; the drag goes straight to the page view's own handler
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 250f,
                MotionEvent.ACTION_MOVE to 150f, MotionEvent.ACTION_UP to 150f)) {
            webView.onTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0))
        }
        idle()

        // the top bars and their space in the app bar are gone up, the bottom bar down
        val topBars = tabBar.height + addressBar.height
        // The app bar rises by both top bars, so with a 40 px tab bar and a 56 px address bar its
        // top must be at -96.
        assertEquals(-topBars, appBar.top)
        // Each top bar moves up by its own height plus the heights above it, and the bottom bar
        // moves down by its own height.
        assertEquals(-tabBar.height.toFloat(), tabBar.translationY, 0f)
        assertEquals(-topBars.toFloat(), addressBar.translationY, 0f)
        assertEquals(bottomBar.height.toFloat(), bottomBar.translationY, 0f)
    }

    @Test
    fun barsSetToHideAreNotShownAndThePageEndsAboveTheBottomBar() {
        // the preferences AppPreferences reads: those of the first app started in this JVM, kept in its lazy field
        val prefs = (AppPreferences::class.java.getDeclaredField("defaultPreferences\$delegate").apply { isAccessible = true }
            .get(AppPreferences) as Lazy<*>).value as SharedPreferences
        // The stored value of the hidden setting, written for all three bars.
        val hidden = ScrollHideSetting.HIDDEN.valueString(app)
        prefs.edit().putString("pref_scroll_hide_tab_bar", hidden).putString("pref_scroll_hide_address_bar", hidden)
            .putString("pref_scroll_hide_bottom_bar", hidden).commit()
        try {
            val (activity, _) = startWithPage()
            assertEquals(View.GONE, activity.findViewById<View>(R.id.tabOuter).visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.linearAddressBar).visibility)
            // The pager keeps bottom padding, so the page ends above the bottom bar.
            assertTrue(activity.findViewById<View>(R.id.customViewPager).paddingBottom > 0)
        } finally {
            // The keys are removed even on failure, since these preferences outlive the test.
            prefs.edit().remove("pref_scroll_hide_tab_bar").remove("pref_scroll_hide_address_bar").remove("pref_scroll_hide_bottom_bar").commit()
        }
    }

    @Test
    fun dataSavingBlocksImagesAndAsksForLessData() {
        AppPreferences.isDataSavingEnabled = true
        val (activity, parent) = startWithPage()
        val webView = webViewOf(activity)
        // The web view fetches no images while data saving is on.
        assertTrue(webView.settings.blockNetworkImage)

        // A page the tab loads next (here by the translate menu) asks the site for less data
        MenuActions.handleMenuItem(parent, activity.getString(R.string.translate_page))
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("http://translate.google.com/translate"))
        // The next load carries a save-data header set to on.
        assertEquals("on", shadowOf(webView).lastAdditionalHttpHeaders["save-data"])
    }

    @Test
    fun dataSavingLoadsImagesThroughTheProxyAndShowsThisMonthsUse() {
        // 4096 bytes cycling through 0 to 15, which the local server serves as a PNG file.
        val photo = ByteArray(4096) { (it % 16).toByte() }
        val server = LocalServer().apply { start(); addFile("photo.png", photo, "image/png") }
        try {
            AppPreferences.isDataSavingEnabled = true
            // last month's figures
            AppPreferences.lastDataUpdateMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1) % 12
            // The stored month differs from the current one (month 4 gives 5, month 11 gives 0),
            // so these 9,000,000 and 8,000,000 totals must not count toward this month's figures.
            AppPreferences.originalDataSize = 9_000_000f
            AppPreferences.dataUsed = 8_000_000f
            // Robolectric's MIME map starts empty, so png is mapped here, which gives the image
            // response its type.
            shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
            val browser = Robolectric.buildActivity(BrowserActivity::class.java,
                Intent(Intent.ACTION_VIEW, Uri.parse(firstUrl)).setClass(app, BrowserActivity::class.java)).setup()
            idle()
            val webView = webViewOf(browser.get())

            // The page's client intercepts the image request and returns the fetched response.
            val image = shadowOf(webView).webViewClient.shouldInterceptRequest(webView, "http://localhost:8089/files/photo.png")!!
            assertEquals("image/png", image.mimeType)
            assertArrayEquals(photo, image.data.readBytes())
            // A request line with the full URL is the form a proxy receives, so the image went
            // through the proxy.
            assertTrue(server.requestLog.contains("GET http://localhost:8089/files/photo.png"))
            // The browser is paused before the settings activity is opened, as it would be when
            // the user leaves it.
            browser.pause()

            val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
            val root = settings.fragmentManager.findFragmentById(R.id.container) as SettingsActivity.BrowserSettingsPreferenceFragment
            root.findPreference("save_data_pref").let { it.onPreferenceClickListener.onPreferenceClick(it) }
            settings.fragmentManager.executePendingTransactions()
            val screen = settings.fragmentManager.findFragmentById(R.id.container) as PreferenceFragment
            val used = screen.findPreference("pref_data_consumption_section")
            // Only this month's 4096 bytes count and are shown as 4.00 KB; the stored 9,000,000
            // were not added.
            assertEquals("4.00 KB", used.title)
            assertTrue(used.summary.toString().startsWith("3.9"))
        } finally {
            server.stop()
            // the account made on this server is not the next test's
            AccountCacheRepository.clear()
        }
    }

    @Test
    fun longPressOnAnImageSavesItToPictures() {
        val (activity, _) = startWithPage()
        val webView = webViewOf(activity)
        // Four bytes sent as a base64 data URI, which the hit test reports as the image under the
        // press.
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())
        val image = "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP)
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image))

        // A press held on the image
        webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The user grants the storage prompt
        activity.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(0))

        // Exactly one file whose name starts with image_ must be in the public pictures folder,
        // holding the sent bytes.
        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()!!
            .single { it.name.startsWith("image_") }
        assertEquals(png.toList(), saved.readBytes().toList())
    }
}
