package com.evvorio.android.smooz_app.view_presenter

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import com.evvorio.android.smooz_app.data.source.local.model.BrowsingHistory
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.util.customclasses.CustomViewPager
import com.evvorio.android.smooz_app.view_presenter.search.SearchViewChildFragment
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

/** Starts the browser from the manifest's launcher intent, as the host does after the walkthrough. */
@RunWith(RobolectricTestRunner::class)
class BrowserStartTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun notFirstStart() {
        Realm.init(app)
        // A store of its own, so tabs and history of other tests are not in it
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("browser-" + UUID.randomUUID()).build())
        AppPreferences.isFirstStart = false
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun start(intent: Intent): BrowserActivity {
        val activity = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun parent(activity: BrowserActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.contentFrame) as ParentFragment

    @Test
    fun launcherShowsTheTabPagerWithASearchTab() {
        val activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val pager = activity.findViewById<CustomViewPager>(R.id.customViewPager)
        assertTrue(pager.adapter!!.count >= 1)
        assertTrue(parent(activity).currentFragment is SearchViewChildFragment)
    }

    @Test
    fun backOnTheStartPageAsksBeforeClosing() {
        AppPreferences.isAppCloseDialog = true
        val activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        activity.onBackPressed()
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("finish_app"))
    }

    @Test
    fun urlSentByIntentLoadsInATabAndIsSavedToHistory() {
        val url = "http://localhost:8089/page"
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(app, BrowserActivity::class.java))
        val tab = parent(activity).currentFragment as WebViewChildFragment
        val webView = tab.requireView().findViewById<android.view.ViewGroup>(R.id.webViewHolder).getChildAt(0) as WebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        val saved = Realm.getDefaultInstance().where(BrowsingHistory::class.java).equalTo("url", url).findFirst()
        assertNotNull(saved)
    }
}
