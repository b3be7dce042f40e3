package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.os.Looper
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.bookmark.BookmarkListLoader
import com.evvorio.android.smooz_app.bookmark.BookmarkSyncRepository
import com.evvorio.android.smooz_app.bookmark.SyncStatus
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipClient
import com.evvorio.android.smooz_app.migration.RealmSchemaMigration
import com.evvorio.android.smooz_app.view_presenter.adapter.BookmarkEditAdapter
import io.realm.Realm
import io.realm.RealmConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A page bookmarked with a tag is listed under it, edited, reordered and deleted. */
@RunWith(RobolectricTestRunner::class)
class BookmarkListEditTest {
    private val server = LocalServer()

    @After
    fun tearDown() {
        AccountCacheRepository.clear()
        server.stop()
    }

    /** Runs [block] on the main thread as the screens do, pumping the main looper until it is done. */
    private fun onMain(block: suspend () -> Unit) {
        val job = CoroutineScope(Dispatchers.Main).launch { block() }
        val end = System.currentTimeMillis() + 10_000
        while (!job.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(job.isCompleted)
    }

    @Test
    fun bookmarkWithTagIsListedEditedReorderedAndDeleted() {
        Realm.init(RuntimeEnvironment.getApplication())
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("bookmarks.realm")
            .schemaVersion(16).migration(RealmSchemaMigration()).build())
        server.start()
        val repository = BookmarkSyncRepository(ClipClient())
        var token = ""
        onMain {
            token = AccountCacheRepository.getAccount()!!.token
            for (name in listOf("A", "B", "C")) {
                repository.addClip(token, "https://$name.example/", name, "", listOf("news"), null, null)
            }
        }
        val news = repository.getClipsByTag("news")
        assertEquals(setOf("A", "B", "C"), news.map { it.title }.toSet())
        assertTrue(news.all { it.syncStatus == SyncStatus.CLEAN })

        val c = repository.findClipByUrl("https://C.example/")!!
        onMain { repository.updateClip(token, c.id, "C edited", c.url, listOf("tech")) }
        assertEquals(listOf("C edited"), repository.getClipsByTag("tech").map { it.title })

        // The list edit screen of the tag: the first row dragged below the second, then deleted.
        val before = titlesUnder("news")
        BookmarkEditAdapter("news", {}, {}, {}).apply { moveItem(0, 1); saveOrder() }
        assertEquals(listOf(before[1], before[0]), titlesUnder("news"))

        BookmarkEditAdapter("news", {}, {}, {}).apply {
            toggleSelection(BookmarkListLoader().loadBookmarksByTag("news").first())
            deleteSelected()
        }
        assertEquals(listOf(before[0]), titlesUnder("news"))
    }

    private fun titlesUnder(tag: String) = BookmarkListLoader().loadBookmarksByTag(tag).map { (it as Clip).title }
}
