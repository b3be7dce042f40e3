/*
 * Covers the tab manager screen in three ways. The first drives the open and closed list adapters
 * and the presenter directly over a Realm filled through TabManager, so the fragments read what
 * TabManager wrote. The second checks that a recreated screen fills its list again. The third runs
 * the whole round trip: the browser starts the manager for a result, a tab is closed there, and
 * the result is handed back to the browser, whose pager must then drop that tab.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.cache.dao.realm.TabManager
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.RealmSchemaMigration
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import com.evvorio.android.smooz_app.view_presenter.adapter.TabPagerAdapter
import com.evvorio.android.smooz_app.view_presenter.search.SearchViewChildFragment
import com.evvorio.android.smooz_app.view_presenter.idle
import com.evvorio.android.smooz_app.view_presenter.parentOf
import com.evvorio.android.smooz_app.view_presenter.useOwnBrowserStore
import com.google.android.material.tabs.TabLayout
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The tab manager's open and closed lists: close, reorder, restore, clear; and the browser it is opened from. */
@RunWith(RobolectricTestRunner::class)
class TabManagementTest {

    @Test
    fun closedTabIsRestoredAndTheClosedListCleared() {
        Realm.init(RuntimeEnvironment.getApplication())
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("tab-manager.realm")
            .schemaVersion(16).migration(RealmSchemaMigration()).build())
        val tabs = TabManager()
        // Tabs are added c, b, a. The manager lists the newest first, so row 0 is a, as the next
        // assertions show.
        tabs.addTab("https://c.example/", "C", "c", 0, 0)
        tabs.addTab("https://b.example/", "B", "b", 0, 0)
        tabs.addTab("https://a.example/", "A", "a", 0, 0)

        val activity = Robolectric.buildActivity(TabManagementActivity::class.java).setup().get()
        val opened = activity.supportFragmentManager.fragments.filterIsInstance<TabManagementActivity.OpenedTabsFragment>().single()
        val closed = activity.supportFragmentManager.fragments.filterIsInstance<TabManagementActivity.ClosedTabsFragment>().single()
        fun openIds() = activity.mPresenter.getAllTabs().map { it.id }

        // Closing moves the tab from the open list to the closed list, which is why a then appears
        // among the closed tabs.
        opened.openedTabsAdapter.closeTabAt(0)        // the close button of row "a"
        assertEquals(listOf("b", "c"), openIds())
        assertEquals(listOf("a"), activity.mPresenter.getClosedTabs().map { it.id })

        // Moving c to index 0 puts it ahead of b: [b, c] becomes [c, b].
        activity.mPresenter.moveTab("c", 0)                   // row "c" dragged to the top
        assertEquals(listOf("c", "b"), openIds())

        // A restored tab is appended at the end of the open list, not put back at its old
        // position, which gives [c, b, a].
        closed.closedTabsAdapter.restoreTab(activity.mPresenter.getClosedTabs()[0]!!)   // restore "a"
        assertEquals(listOf("c", "b", "a"), openIds())

        // Closing a again, at index 2, refills the closed list so that the clear below has
        // something to remove. Clearing leaves the open tabs untouched.
        opened.openedTabsAdapter.closeTabAt(2)
        activity.mPresenter.clearClosedTabs()
        assertEquals(0, activity.mPresenter.getClosedTabs().size)
        assertEquals(listOf("c", "b"), openIds())
    }

    @Test
    fun recreatedScreenListsTheTabsAgain() {
        useOwnBrowserStore()
        TabManager().addTab("https://a.example/", "A", "a", 0, 0)

        // recreate() destroys the activity and builds it again, so the list must be filled on the
        // rebuilt fragment, not only on the first one.
        val controller = Robolectric.buildActivity(TabManagementActivity::class.java).setup().recreate()

        val opened = controller.get().supportFragmentManager.fragments.filterIsInstance<TabManagementActivity.OpenedTabsFragment>().single()
        assertEquals(1, opened.openedTabsAdapter.itemCount)
    }

    @Test
    fun tabClosedInTheManagerIsGoneWhenTheBrowserComesBack() {
        useOwnBrowserStore()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:8089/first")).setClass(app, BrowserActivity::class.java)
        // The last entry of the TabLayout is the "+" tab. Its custom view receives the click that
        // opens a new tab.
        fun tapPlus(activity: BrowserActivity) = activity.findViewById<TabLayout>(R.id.tabLayout).run {
            getTabAt(tabCount - 1)!!.customView!!.performClick()
            idle()
        }
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup()
        idle()
        val web = parentOf(browser.get()).currentFragment!!
        // This opens a search tab next to the web tab, and that search tab is the one later
        // expected to survive.
        tapPlus(browser.get())

        // the menu's tab management item; the browser stops behind the manager as on a device
        browser.get().findViewById<View>(R.id.bottomBarButton3).performClick()
        idle()
        val menu = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.bottom_sheet_recycler_menu)
        (0 until menu.childCount).map { menu.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.menuItemName).text == app.getString(R.string.menu_tab_management) }.performClick()
        // The intent the browser started for a result is kept so that the same request can start
        // the manager and route its result back.
        val request = shadowOf(browser.get()).nextStartedActivityForResult.intent
        // Pausing, stopping and saving state follow the lifecycle a covered activity goes through
        // on a device, so the browser later comes back through restart rather than being built
        // fresh.
        browser.pause().stop().saveInstanceState(Bundle())
        val manager = Robolectric.buildActivity(TabManagementActivity::class.java, request).setup()
        idle()
        // the close button of the web tab's row, then back
        manager.get().findViewById<RecyclerView>(R.id.listView).getChildAt(0).findViewById<View>(R.id.action_button_layout).performClick()
        idle()
        manager.get().onBackPressed()
        browser.restart()
        // The result is delivered between restart and resume, the same order Android uses, so the
        // browser sees the closed tab before it resumes.
        shadowOf(browser.get()).receiveResult(request, Activity.RESULT_OK, shadowOf(manager.get()).resultIntent)
        browser.resume()
        idle()
        assertFalse(web.isAdded)
        // -1 means the pager adapter no longer holds a page with the web tab's uid.
        assertEquals(-1, (parentOf(browser.get()).viewPager.adapter as TabPagerAdapter).getIdPosition(web.uid))
        // the search tab left open is still a search tab
        assertTrue(parentOf(browser.get()).currentFragment is SearchViewChildFragment)

        // a later start of the browser in the same process, over the tabs kept from the first
        browser.pause().stop().destroy()
        // A second browser over the tabs kept from the first run must still open a search tab from
        // "+".
        val again = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        idle()
        tapPlus(again)
        assertTrue(parentOf(again).currentFragment is SearchViewChildFragment)
    }
}
