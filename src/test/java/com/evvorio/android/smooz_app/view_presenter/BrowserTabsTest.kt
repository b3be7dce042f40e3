package com.evvorio.android.smooz_app.view_presenter

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import com.google.android.material.tabs.TabLayout
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Tabs of the browser started with a page sent by intent: open, switch, pin, close. */
@RunWith(RobolectricTestRunner::class)
class BrowserTabsTest {

    private val firstUrl = "http://localhost:8089/first"

    @Before
    fun notFirstStart() {
        useOwnBrowserStore()
    }

    private fun startWithPage(): Pair<BrowserActivity, ParentFragment> =
        startBrowserWithPage(firstUrl).let { it to parentOf(it) }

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

    @Test
    fun aPageTabShowsItsSiteIcon() {
        val server = LocalServer().apply { start() }
        try {
            val (activity, parent) = startWithPage()
            val page = parent.currentFragment as WebViewChildFragment
            val tab = activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(parent.viewPager.adapter!!.getItemPosition(page))!!
            val icon = tab.customView!!.findViewById<ImageView>(R.id.imageViewTabItemAvatar)
            val deadline = System.currentTimeMillis() + 10_000
            while (icon.drawable !is BitmapDrawable && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertTrue(icon.drawable is BitmapDrawable)
            // the favicon service answered with the page's own site icon
            assertTrue(server.requestLog.contains("GET /favicon.ico"))
        } finally {
            server.stop()
            // the account made on this server is not the next test's
            AccountCacheRepository.clear()
        }
    }
}
