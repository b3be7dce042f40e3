package com.evvorio.android.smooz_app.view_presenter

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import io.realm.Realm
import io.realm.RealmConfiguration
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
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

/** Tabs of the browser started with a page sent by intent: open, switch, pin, close. */
@RunWith(RobolectricTestRunner::class)
class BrowserTabsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val firstUrl = "http://localhost:8089/first"

    @Before
    fun notFirstStart() {
        Realm.init(app)
        // A store of its own, so tabs and history of other tests are not in it
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("browser-" + UUID.randomUUID()).build())
        AppPreferences.isFirstStart = false
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun startWithPage(): Pair<BrowserActivity, ParentFragment> {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(firstUrl)).setClass(app, BrowserActivity::class.java)
        val activity = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        idle()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.contentFrame) as ParentFragment
    }

    private fun webViewOf(tab: WebViewChildFragment) =
        tab.requireView().findViewById<ViewGroup>(R.id.webViewHolder).getChildAt(0) as WebView

    @Test
    fun tabsOpenSwitchPinAndClose() {
        val (activity, parent) = startWithPage()
        val first = parent.currentFragment as WebViewChildFragment

        parent.addTab("", "http://localhost:8089/second")
        idle()
        val second = parent.currentFragment as WebViewChildFragment
        assertNotSame(first, second)
        assertEquals("http://localhost:8089/second", shadowOf(webViewOf(second)).lastLoadedUrl)

        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(parent.viewPager.adapter!!.getItemPosition(first))!!.select()
        idle()
        assertSame(first, parent.currentFragment)

        parent.togglePinnedTab(first.uid)
        idle()
        assertTrue(parent.isPinned(first.uid))

        parent.closeTab(second.uid)
        idle()
        assertFalse(second.isAdded)
    }
}
