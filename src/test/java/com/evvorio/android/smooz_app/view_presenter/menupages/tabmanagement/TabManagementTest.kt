package com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement

import com.evvorio.android.smooz_app.cache.dao.realm.TabManager
import com.evvorio.android.smooz_app.migration.RealmSchemaMigration
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The tab manager's open and closed lists: close, reorder, restore, clear. */
@RunWith(RobolectricTestRunner::class)
class TabManagementTest {

    @Test
    fun closedTabIsRestoredAndTheClosedListCleared() {
        Realm.init(RuntimeEnvironment.getApplication())
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("tab-manager.realm")
            .schemaVersion(16).migration(RealmSchemaMigration()).build())
        val tabs = TabManager()
        tabs.addTab("https://c.example/", "C", "c", 0, 0)
        tabs.addTab("https://b.example/", "B", "b", 0, 0)
        tabs.addTab("https://a.example/", "A", "a", 0, 0)

        val activity = Robolectric.buildActivity(TabManagementActivity::class.java).setup().get()
        val opened = activity.supportFragmentManager.fragments.filterIsInstance<TabManagementActivity.OpenedTabsFragment>().single()
        val closed = activity.supportFragmentManager.fragments.filterIsInstance<TabManagementActivity.ClosedTabsFragment>().single()
        fun openIds() = activity.mPresenter.getAllTabs().map { it.id }

        opened.openedTabsAdapter.onSearchTabClicked(0)        // the close button of row "a"
        assertEquals(listOf("b", "c"), openIds())
        assertEquals(listOf("a"), activity.mPresenter.getClosedTabs().map { it.id })

        activity.mPresenter.moveTab("c", 0)                   // row "c" dragged to the top
        assertEquals(listOf("c", "b"), openIds())

        closed.closedTabsAdapter.removeTab(activity.mPresenter.getClosedTabs()[0]!!)   // restore "a"
        assertEquals(listOf("c", "b", "a"), openIds())

        opened.openedTabsAdapter.onSearchTabClicked(2)
        activity.mPresenter.clearClosedTabs()
        assertEquals(0, activity.mPresenter.getClosedTabs().size)
        assertEquals(listOf("c", "b"), openIds())
    }
}
