/*
 * Robolectric tests of tagged bookmarks (Clip rows). They are saved through BookmarkSyncRepository
 * against a LocalServer, read back through BookmarkListLoader, and changed through
 * BookmarkEditAdapter, the browser's bookmark edit sheet and BookmarkListEditActivity. setUp gives
 * each test its own Realm store and starts the server; tearDown clears the cached account and
 * stops the server. Repository calls that need the account token run as coroutines on
 * Dispatchers.Main through onMain, which pumps the shadow main looper until they finish.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.bookmark.BookmarkListLoader
import com.evvorio.android.smooz_app.bookmark.BookmarkSyncRepository
import com.evvorio.android.smooz_app.bookmark.SyncStatus
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipClient
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.adapter.BookmarkEditAdapter
import com.evvorio.android.smooz_app.view_presenter.idle
import com.evvorio.android.smooz_app.view_presenter.startBrowserWithPage
import com.evvorio.android.smooz_app.view_presenter.useOwnBrowserStore
import com.evvorio.android.smooz_app.view_presenter.waitFor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import localserver.LocalServer
import org.junit.After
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

/** A page bookmarked with a tag is listed under it, edited, reordered and deleted. */
@RunWith(RobolectricTestRunner::class)
class BookmarkListEditTest {
    private val server = LocalServer()
    /**
     * JUnit builds a new instance for every test, so each test gets its own server and repository.
     */
    private val repository = BookmarkSyncRepository(ClipClient())

    @Before
    fun setUp() {
        useOwnBrowserStore()
        server.start()
    }

    @After
    fun tearDown() {
        AccountCacheRepository.clear()
        server.stop()
    }

    /** Runs [block] on the main thread as the screens do, pumping the main looper until it is done. */
    private fun onMain(block: suspend () -> Unit) {
        // Dispatchers.Main runs on the main looper, which Robolectric pauses, so the job only
        // moves forward while the loop below idles that looper.
        val job = CoroutineScope(Dispatchers.Main).launch { block() }
        val end = System.currentTimeMillis() + 10_000
        while (!job.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Fails the test if the block did not finish within ten seconds.
        assertTrue(job.isCompleted)
    }

    /** Pages saved by the user of the local server with [tags], each titled as its host. */
    private fun saveClips(tags: List<String>, vararg names: String) = onMain {
        // The token of the account known to the local server; the !! fails the test if there is
        // none.
        val token = AccountCacheRepository.getAccount()!!.token
        for (name in names) repository.addClip(token, "https://$name.example/", name, "", tags, null, null)
    }

    /**
     * Reads only the rows that are currently laid out as the list's children.
     */
    private fun rowTitles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }

    @Test
    fun bookmarkWithTagIsListedEditedReorderedAndDeleted() {
        saveClips(listOf("news"), "A", "B", "C")
        var token = ""
        // The token is read on the main thread, as saveClips does, before the update needs it.
        onMain { token = AccountCacheRepository.getAccount()!!.token }
        val news = repository.getClipsByTag("news")
        assertEquals(setOf("A", "B", "C"), news.map { it.title }.toSet())
        // Every clip saved through the server comes back with SyncStatus.CLEAN.
        assertTrue(news.all { it.syncStatus == SyncStatus.CLEAN })

        val c = repository.findClipByUrl("https://C.example/")!!
        // Moving C to the tech tag takes it out of news, so news is left with two rows.
        onMain { repository.updateClip(token, c.id, "C edited", c.url, listOf("tech")) }
        assertEquals(listOf("C edited"), repository.getClipsByTag("tech").map { it.title })

        // The list edit screen of the tag: the first row dragged below the second, then deleted.
        val before = titlesUnder("news")
        // Each step uses a new adapter with no-op callbacks. moveItem puts row 0 below row 1, and
        // saveOrder stores that order, so [A, B] is saved as [B, A].
        BookmarkEditAdapter("news", {}, {}, {}).apply { moveItem(0, 1); saveOrder() }
        assertEquals(listOf(before[1], before[0]), titlesUnder("news"))

        BookmarkEditAdapter("news", {}, {}, {}).apply {
            // After the reorder, the first bookmark loaded is before[1], so deleting it leaves
            // only before[0].
            toggleSelection(BookmarkListLoader().loadBookmarksByTag("news").first())
            deleteSelected()
        }
        assertEquals(listOf(before[0]), titlesUnder("news"))
    }

    @Test
    fun tagChosenInTheEditSheetListsTheBookmarkUnderIt() {
        saveClips(listOf("news"), "A")
        saveClips(listOf(), "page")
        val activity = startBrowserWithPage("https://page.example/")
        // The page is saved already, so the star opens its edit sheet.
        activity.findViewById<View>(R.id.bottomBarButton2).performClick()
        // The sheet is kept in a variable, because the tag picker opens as a newer dialog and the
        // save button is on the sheet.
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.folderView).performClick()
        idle()
        val tags = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        (0 until tags.childCount).map { tags.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tagTextView).text == "news" }.performClick()
        idle()
        sheet.findViewById<View>(R.id.saveButton).performClick()
        // Saving goes through the server on another thread, so the news list is polled until the
        // page appears beside A.
        waitFor { titlesUnder("news").size == 2 }
        assertEquals(setOf("A", "page"), titlesUnder("news").toSet())
    }

    @Test
    fun rowsDeletedOnTheEditScreenLeaveItsList() {
        saveClips(listOf("news"), "A", "B", "C")
        // The "selected tag" extra tells the screen which tag's bookmarks to list.
        val intent = Intent(RuntimeEnvironment.getApplication(), BookmarkListEditActivity::class.java).putExtra("selected tag", "news")
        val activity = Robolectric.buildActivity(BookmarkListEditActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.listView)
        val before = rowTitles(list)
        // A tap on the first row marks it, and the delete button removes the marked rows.
        list.getChildAt(0).performClick()
        activity.findViewById<View>(R.id.deleteButton).performClick()
        idle()
        assertEquals(before.drop(1), rowTitles(list))
    }

    /**
     * Every item under a tag is read as a Clip; any other type makes the cast throw.
     */
    private fun titlesUnder(tag: String) = BookmarkListLoader().loadBookmarksByTag(tag).map { (it as Clip).title }
}
