/*
 * Tests the history screen at two levels. The first test drives HistoryAndBookmarksPresenter over
 * a BrowsingHistoryRepository on a store seeded with a day from yesterday, adds two visits through
 * the repository, and checks the grouping and order before and after a deletion. The second
 * recreates the HistoryAndBookmarks activity and checks that its fragments still show stored data
 * and that a folder row starts BookmarksByTag.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks

import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.cache.dao.realm.TabRepository
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import com.evvorio.android.smooz_app.data.source.local.model.BrowsingHistory
import com.evvorio.android.smooz_app.data.source.local.model.HistoryDay
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.RealmSchemaMigration
import com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks.showbookmarksbytag.BookmarksByTag
import com.evvorio.android.smooz_app.view_presenter.useOwnBrowserStore
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Visited pages are listed by day, newest day first, and one can be deleted. */
@RunWith(RobolectricTestRunner::class)
class HistoryByDayTest {

    @Test
    fun visitsAreGroupedByDayAndDeleted() {
        Realm.init(RuntimeEnvironment.getApplication())
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("history.realm")
            .schemaVersion(16).migration(RealmSchemaMigration()).build())
        val realm = Realm.getDefaultInstance()
        // A visit of yesterday, as an earlier run of the app stored it.
        val yesterday = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, -1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.time
        realm.executeTransaction {
            val old = it.createObject(BrowsingHistory::class.java, "old").apply { url = "https://old.example/"; title = "Old"; count = 1; createdAt = yesterday }
            // A day lists the visits in its histories, so the visit is added there as well as
            // stored.
            it.createObject(HistoryDay::class.java).apply { date = yesterday; histories.add(old) }
        }
        // Made before the visits are added; the results below show it reads the repository on each
        // call.
        val presenter = HistoryAndBookmarksPresenter(BrowsingHistoryRepository(realm))
        BrowsingHistoryRepository(realm).addHistory("https://a.example/", "A")
        BrowsingHistoryRepository(realm).addHistory("https://b.example/", "B")

        val days = presenter.getHistoryListByDate()
        // Newest day first, and within today the later visit B comes before A.
        assertEquals(listOf(listOf("B", "A"), listOf("Old")), days.map { day -> day.histories.map { it.title } })

        // Deletes B, the first visit of the newest day.
        presenter.deleteHistory(days[0]!!.histories[0]!!.id)
        assertEquals(listOf(listOf("A"), listOf("Old")), presenter.getHistoryListByDate().map { day -> day.histories.map { it.title } })
        // The flat list keeps the same order, newest first, across days.
        assertEquals(listOf("A", "Old"), presenter.getHistoryList().map { it.title })
    }

    @Test
    fun recreatedScreenListsTheHistoryAndOpensAFolder() {
        useOwnBrowserStore()
        // Uses the store that useOwnBrowserStore set as the default.
        val realm = Realm.getDefaultInstance()
        BrowsingHistoryRepository(realm).addHistory("https://a.example/", "A")
        realm.executeTransaction { TabRepository(it).copyToRealmOrUpdate(ClipCollection("news")) }

        // as after a rotation: the pages come back through their no-argument constructors
        val activity = Robolectric.buildActivity(HistoryAndBookmarks::class.java).setup().recreate().get()
        val history = activity.supportFragmentManager.fragments.filterIsInstance<HistoryFragment>().single()
        // One stored visit gives two adapter items on the recreated history list.
        assertEquals(2, history.requireView().findViewById<RecyclerView>(R.id.listView).adapter!!.itemCount)
        val folders = activity.supportFragmentManager.fragments.filterIsInstance<BookmarkFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.listView)
        // Laid out so the first folder row exists as a child view to click.
        folders.measure(0, 0)
        folders.layout(0, 0, 1000, 2000)
        folders.getChildAt(0).performClick()
        // Tapping the news folder starts BookmarksByTag.
        assertEquals(BookmarksByTag::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
