/*
 * Checks the history choices of PrivacyFragment. openDeleteDataScreen adds the fragment to a bare
 * AppCompatActivity, runs the pending transaction so the fragment is attached, and empties the
 * history. Tests then add rows and call ClearHistoryChoiceCallback.onSelection with an index and
 * its label. They read what remains through a fresh default Realm. Index 3 with delete_everything
 * must remove all rows; index 1 with delete_past_day must remove the row from now and keep one
 * dated three days back.
 */
package com.evvorio.android.smooz_app.settings

import androidx.appcompat.app.AppCompatActivity
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.data.source.local.model.BrowsingHistory
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.about.ClearHistoryChoiceCallback
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.about.PrivacyFragment
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/** The delete-data screen: choices of the "Delete history" dialog reach the history rows. */
@RunWith(RobolectricTestRunner::class)
class ClearDataTest {

    private fun openDeleteDataScreen(): PrivacyFragment {
        Realm.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = PrivacyFragment()
        // Uses the framework fragmentManager, matching the kind of fragment PrivacyFragment is.
        activity.fragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        // Runs the commit at once, so the fragment is attached and its realm is usable before the
        // next line.
        activity.fragmentManager.executePendingTransactions()
        // Every test starts from an empty history.
        BrowsingHistoryRepository(fragment.realm).clearHistory()
        return fragment
    }

    /**
     * Opens and closes its own Realm with use, so each call sees the rows committed so far.
     */
    private fun historyRows(): List<BrowsingHistory> = Realm.getDefaultInstance().use {
        BrowsingHistoryRepository(it).requestAllHistory().toList()
    }

    @Test
    fun choosingEverythingEmptiesTheHistory() {
        val fragment = openDeleteDataScreen()
        BrowsingHistoryRepository(fragment.realm).addHistory("https://example.org/", "Example")
        assertEquals(1, historyRows().size)

        // The first two arguments are null; only the index and its label are given.
        ClearHistoryChoiceCallback(fragment)
            .onSelection(null, null, 3, fragment.getString(R.string.delete_everything))

        assertEquals(0, historyRows().size)
    }

    @Test
    fun choosingPastDayKeepsOlderEntries() {
        val fragment = openDeleteDataScreen()
        val repository = BrowsingHistoryRepository(fragment.realm)
        repository.addHistory("https://new.example/", "New")
        repository.addHistory("https://old.example/", "Old")
        fragment.realm.executeTransaction {
            // Moves the old row three days back: 3 × 24 × 3600 × 1000 = 259,200,000 ms, with the L
            // making the product a Long to subtract from currentTimeMillis.
            it.where(BrowsingHistory::class.java).equalTo("url", "https://old.example/").findFirst()!!.createdAt =
                Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L)
        }

        // Index 1 with the past-day label removes only rows from the last day, so New goes and
        // Old, three days old, stays.
        ClearHistoryChoiceCallback(fragment)
            .onSelection(null, null, 1, fragment.getString(R.string.delete_past_day))

        assertEquals(listOf("https://old.example/"), historyRows().map { it.url })
    }
}
