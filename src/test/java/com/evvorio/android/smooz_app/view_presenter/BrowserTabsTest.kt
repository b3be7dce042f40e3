/*
 * Drives the browser's tab strip under Robolectric. Each test starts BrowserActivity with a page,
 * finds its ParentFragment, and acts through ParentFragment methods or through the custom views of
 * the TabLayout's tabs, calling idle after each step so fragment changes settle. Clicking the last
 * tab of the strip opens a new search tab. useOwnBrowserStore runs before every test, and private
 * mode, a stored preference, is turned off after every test because the last test turns it on.
 */
package com.evvorio.android.smooz_app.view_presenter

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.data.source.local.model.TimestampedItem
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.search.SearchViewChildFragment
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import com.google.android.material.tabs.TabLayout
import io.realm.Realm
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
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

    @After
    fun privateModeOff() {
        AppPreferences.isPrivateMode = false
    }

    /**
     * Pairs the activity with its ParentFragment, which holds the tabs and the view pager.
     */
    private fun startWithPage(): Pair<BrowserActivity, ParentFragment> =
        startBrowserWithPage(firstUrl).let { it to parentOf(it) }

    @Test
    fun tabsOpenSwitchPinAndClose() {
        val (activity, parent) = startWithPage()
        val first = parent.currentFragment as WebViewChildFragment

        // The new tab becomes the current fragment.
        parent.addTab("", "http://localhost:8089/second")
        idle()
        val second = parent.currentFragment as WebViewChildFragment
        assertNotSame(first, second)
        // lastLoadedUrl of the shadow WebView shows the new tab loaded its own address.
        assertEquals("http://localhost:8089/second", shadowOf(webViewOf(second)).lastLoadedUrl)

        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // Tab positions follow the pager adapter, so the first fragment's position is asked of the
        // adapter rather than taken as 0.
        tabs.getTabAt(parent.viewPager.adapter!!.getItemPosition(first))!!.select()
        idle()
        assertSame(first, parent.currentFragment)

        // Tabs are addressed by uid, not by position.
        parent.togglePinnedTab(first.uid)
        idle()
        assertTrue(parent.isPinned(first.uid))

        parent.closeTab(second.uid)
        idle()
        // isAdded false means the closed tab's fragment was removed.
        assertFalse(second.isAdded)
    }

    @Test
    fun aPageTabShowsItsSiteIcon() {
        // Started here because the icon request has to reach this server; stopped in finally so a
        // failed wait does not leave it running.
        val server = LocalServer().apply { start() }
        try {
            val (activity, parent) = startWithPage()
            val page = parent.currentFragment as WebViewChildFragment
            val tab = activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(parent.viewPager.adapter!!.getItemPosition(page))!!
            val icon = tab.customView!!.findViewById<ImageView>(R.id.imageViewTabItemAvatar)
            // The icon arrives asynchronously, so it is polled until a bitmap is set.
            waitFor { icon.drawable is BitmapDrawable }
            assertTrue(icon.drawable is BitmapDrawable)
            // the favicon service answered with the page's own site icon
            assertTrue(server.requestLog.contains("GET /favicon.ico"))
        } finally {
            server.stop()
            // the account made on this server is not the next test's
            AccountCacheRepository.clear()
        }
    }

    @Test
    fun plusOpensAndSelectsANewSearchTab() {
        val (activity, parent) = startWithPage()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // Every fragment shown so far, so each click on the last tab must bring a new one.
        val shown = mutableListOf(parent.currentFragment)
        // + after a web tab, then + after a search tab
        repeat(2) {
            tabs.getTabAt(tabs.tabCount - 1)!!.customView!!.performClick()
            idle()
            val current = parent.currentFragment
            assertTrue(current is SearchViewChildFragment && current !in shown)
            // The selected tab must follow the pager's current page.
            assertEquals(parent.viewPager.currentItem, tabs.selectedTabPosition)
            shown += current
        }
    }

    @Test
    fun selectedTabShowsItsCloseMarkAndATapClosesIt() {
        AppPreferences.isTipsSwipeUpToCloseTab = false
        val (activity, parent) = startWithPage()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // Reads the remove button of the tab at a position; only the selected tab shows it.
        fun closeMark(position: Int) = tabs.getTabAt(position)!!.customView!!.findViewById<View>(R.id.imageButtonRemove)
        tabs.getTabAt(tabs.tabCount - 1)!!.customView!!.performClick()
        idle()
        val search = parent.currentFragment!!
        // After the new search tab opens, it sits at position 1 and is selected, while the page
        // tab at 0 hides its mark.
        assertEquals(View.VISIBLE, closeMark(1).visibility)
        assertEquals(View.GONE, closeMark(0).visibility)

        // the first tap shows the swipe-up tip, the next one closes the tab
        repeat(2) { closeMark(1).performClick() }
        idle()
        assertFalse(search.isAdded)
        assertTrue(parent.currentFragment is WebViewChildFragment)
        // With the search tab gone, the page tab is selected again and shows its mark.
        assertEquals(View.VISIBLE, closeMark(0).visibility)
    }

    @Test
    fun flingOnTheSearchButtonClosesASearchTab() {
        val (activity, parent) = startWithPage()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(tabs.tabCount - 1)!!.customView!!.performClick()
        idle()
        val search = parent.currentFragment as SearchViewChildFragment

        // a quick swipe to the left across the bottom bar's search button
        val button = activity.findViewById<View>(R.id.searchImageView)
        // Four events 10 ms apart with x at 300, 250, 200, 150 and y at 20: 150 pixels to the left
        // in 30 ms.
        for ((time, action) in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).withIndex()) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, time * 10L, action, 300f - time * 50f, 20f, 0))
        }
        idle()
        assertFalse(search.isAdded)
    }

    @Test
    fun privateSearchTabOpensATypedAddressByGoAndByEnter() {
        AppPreferences.isPrivateMode = true
        // Started without a page, so the current tab is a search tab, as the cast below expects.
        val activity = startBrowserFromLauncher()
        val parent = parentOf(activity)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // The same steps run once with the go button and once with Enter on the search bar.
        for (submit in listOf<(View) -> Unit>(
                { it.findViewById<View>(R.id.gourlbutton).performClick() },
                { it.findViewById<View>(R.id.searchbar).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)) })) {
            val search = parent.currentFragment as SearchViewChildFragment
            assertTrue(search.isPrivateMode)
            search.requireView().findViewById<EditText>(R.id.searchbar).setText("http://localhost:8089/second")
            submit(search.requireView())
            idle()
            val page = parent.currentFragment as WebViewChildFragment
            // The page takes over the search's tab: its uid is kept.
            assertEquals(search.uid, page.uid)
            assertTrue(page.isPrivateMode)
            assertEquals("http://localhost:8089/second", shadowOf(webViewOf(page)).lastLoadedUrl)
            // the next private search tab
            tabs.getTabAt(tabs.tabCount - 1)!!.customView!!.performClick()
            idle()
        }
        // nothing typed in private mode is kept as a past search
        assertEquals(0, Realm.getDefaultInstance().where(TimestampedItem::class.java).count())
    }
}
