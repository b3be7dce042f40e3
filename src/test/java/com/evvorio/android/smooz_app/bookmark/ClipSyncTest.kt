/*
 * Drives clip sync end to end against a local HTTP server under Robolectric. Each test points
 * Realm at its own store file, gets an account from AccountCacheRepository, and then either calls
 * ClipSyncManager.sync directly or acts through the browser and bookmarks screens. Results are
 * read from the server's per-account clip list and from BookmarkRepository, and waitFor polls for
 * them because they arrive after the triggering call returns. Servers register their stop in
 * stops, and the account cache is cleared before and after each test, so one test's account and
 * server do not carry into the next.
 */
package com.evvorio.android.smooz_app.bookmark

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRepository
import com.evvorio.android.smooz_app.cache.dao.realm.TabRepository
import com.evvorio.android.smooz_app.data.source.local.model.Account
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.remote.ApiResult
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipClient
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipObject
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.data.source.remote.users.UsersService
import com.evvorio.android.smooz_app.data.source.remote.users.ClipObject as SyncClipObject
import com.evvorio.android.smooz_app.extensions.toIso8601String
import com.evvorio.android.smooz_app.migration.RealmSchemaMigration
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import com.evvorio.android.smooz_app.view_presenter.idle
import com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry.BookmarkEditBottomSheet
import com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks.BookmarkFragment
import com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks.HistoryAndBookmarks
import com.evvorio.android.smooz_app.view_presenter.startBrowserWithPage
import com.evvorio.android.smooz_app.view_presenter.useOwnBrowserStore
import com.evvorio.android.smooz_app.view_presenter.waitFor
import com.sun.net.httpserver.HttpServer
import io.realm.Realm
import io.realm.RealmConfiguration
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress
import java.util.Date

/** Bookmarks (clips) of the account go up to the backend and come down from it. */
@RunWith(RobolectricTestRunner::class)
class ClipSyncTest {
    /**
     * Stop actions of the servers a test started, run in tearDown, so servers are shut down even
     * when an assertion fails mid-test.
     */
    private val stops = mutableListOf<() -> Unit>()

    /**
     * Points the default Realm at a store named by the caller, at schema version 16 with the app's
     * migration, so each test reads and writes its own file rather than another test's data.
     */
    private fun useRealm(name: String) {
        Realm.init(RuntimeEnvironment.getApplication())
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name(name)
                .schemaVersion(16).migration(RealmSchemaMigration()).build())
    }

    /** An account that another test left, cached or still being loaded when it ended, belongs to that test's server. */
    @Before
    fun forgetOtherTestsAccount() = AccountCacheRepository.clear()

    @After
    fun tearDown() {
        // Cleared again after the test, so an account made on this test's server is not reused
        // once that server is gone.
        AccountCacheRepository.clear()
        // Runs the stops in the order they were added; an exception thrown by one stop would skip
        // the ones after it.
        stops.forEach { it() }
    }

    /**
     * Saves a clip marked SyncStatus.ADD, created locally and not yet uploaded, and returns the id
     * that Clip generated for it, which the tests later match against the ids held by the server.
     */
    private fun addLocalClip(url: String): String {
        val clip = Clip().apply { title = "Local"; this.url = url; syncStatus = SyncStatus.ADD }
        Realm.getDefaultInstance().executeTransaction { BookmarkRepository(it).saveEntity(clip) }
        return clip.id
    }

    /** A store of [realmName], the local server started, and the account it gives. */
    private fun accountOnLocalServer(realmName: String): Pair<LocalServer, Account> {
        // The store is chosen before the server starts, so whatever the later sync writes lands in
        // this test's file.
        useRealm(realmName)
        val server = LocalServer().apply { start() }
        stops += server::stop
        // getAccount is a suspend call, hence runBlocking; a null account fails here with a
        // NullPointerException instead of later in the test.
        return server to runBlocking { AccountCacheRepository.getAccount() }!!
    }

    /** The browser started with [url] and its page starred: saved, and put on the server (PUT /clips/{id}). */
    private fun starPage(url: String): BrowserActivity {
        useOwnBrowserStore()
        val activity = startBrowserWithPage(url)
        // bottomBarButton2 acts as the star button here; on a page that is already saved, the next
        // click opens the edit sheet instead (see editedBookmarkReachesTheServer).
        activity.findViewById<View>(R.id.bottomBarButton2).performClick()
        // CLEAN is the status once the upload is done, so the caller gets a clip that exists both
        // locally and on the server.
        waitFor { BookmarkSyncRepository(ClipClient()).findClipByUrl(url)?.syncStatus == SyncStatus.CLEAN }
        return activity
    }

    @Test
    fun localClipGoesUpAndServerClipComesDown() {
        // One clip exists only on the server and one only in the local store; a single sync must
        // leave both in both places.
        val (server, account) = accountOnLocalServer("clips-up-down.realm")
        val remote = ClipObject("REMOTE-1", "https://remote.example/", "From the server", null, listOf("news"), isPublic = false)
        // Posted straight through ClipClient, so the local store knows nothing of REMOTE-1 before
        // the sync.
        assertTrue(ClipClient().postClip(account.token, remote) is ApiResult.Success)
        val localId = addLocalClip("https://local.example/")

        ClipSyncManager().sync(account.id, account.token, null, null)

        // Both conditions are needed: the server can hold two clips before the local clip has left
        // ADD, so waiting on the server count alone could read the local store too early.
        waitFor { server.clips(account.id).size == 2 && BookmarkRepository().findBySyncState(SyncStatus.ADD).isEmpty() }
        // The uploaded clip keeps the id made locally, and the downloaded one keeps REMOTE-1.
        assertEquals(setOf("REMOTE-1", localId), server.clips(account.id).map { it["id"] }.toSet())
        val down = BookmarkRepository().findById("REMOTE-1", Clip::class.java)!!
        assertEquals("https://remote.example/", down.url)
        // The server's tag names come down as the clip's items, read through getItemNames.
        assertEquals(listOf("news"), down.getItemNames())
    }

    @Test
    fun clipDeletedOnTheServerLeavesItsTagOnTheOtherClips() {
        val account = accountOnLocalServer("clips-shared-tag.realm").second
        // Both clips point at the same news collection, so removing one clip must leave the
        // collection in place for the other.
        Realm.getDefaultInstance().executeTransaction { realm ->
            val news = TabRepository(realm).copyToRealmOrUpdate(ClipCollection("news"))
            for (id in listOf("CLIP-A", "CLIP-B")) {
                BookmarkRepository(realm).createWithKey(Clip::class.java, id).apply { url = "https://$id.example/"; tags.add(news) }
            }
        }
        // another device deletes the first clip
        ClipClient().postClip(account.token, ClipObject("CLIP-A", "https://CLIP-A.example/", "A", null, listOf("news"), isPublic = false))
        // A deletion entry for CLIP-A: the id is what names the clip, and the other fields are
        // left empty, null or the current time.
        val deleted = SyncClipObject("CLIP-A", "", null,
            createdAt = Date(), updatedAt = Date(), uri = "", user = null, tags = null, connectedProviders = null, page = null)
        // Sent through the users sync call, as another device would send it, with no added clips
        // and one deleted clip.
        UsersService().postClipsSync(account.id, account.token, emptyList(), listOf(deleted))
        AppPreferences.latestUpdateForClips = Date().toIso8601String()

        ClipSyncManager().sync(account.id, account.token, null, null)

        // CLIP-A leaving the local store is the sign that the deletion came down.
        waitFor { BookmarkRepository().findById("CLIP-A", Clip::class.java) == null }
        assertEquals(listOf("news"), BookmarkRepository().findById("CLIP-B", Clip::class.java)!!.getItemNames())
    }

    @Test
    fun clipAddedOnTheServerShowsInTheBookmarksScreen() {
        val server = LocalServer().apply { start() }
        stops += server::stop
        // Starring first creates the account and one synced clip, so the list below expects two
        // rows: that clip and REMOTE-2.
        starPage("http://localhost:8089/saved")
        val account = runBlocking { AccountCacheRepository.getAccount() }!!
        ClipClient().postClip(account.token, ClipObject("REMOTE-2", "https://remote.example/", "From the server", null, null, isPublic = false))

        // The test calls no sync itself; REMOTE-2 has to reach the list through the screen's own
        // loading.
        val activity = Robolectric.buildActivity(HistoryAndBookmarks::class.java).setup().get()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<BookmarkFragment>().single().requireView()
            .findViewById<RecyclerView>(R.id.listView)
        // The adapter fills asynchronously, so its count is polled before the rows are read.
        waitFor { list.adapter!!.itemCount == 2 }
        // A RecyclerView has no child views until it is measured and laid out; the 1000 by 2000
        // box holds both rows here.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        assertTrue(titles.toString(), "From the server" in titles)
    }

    @Test
    fun editedBookmarkReachesTheServer() {
        val server = LocalServer().apply { start() }
        stops += server::stop
        val url = "http://localhost:8089/edited"
        val activity = starPage(url)

        // The page is already saved, so this second click opens BookmarkEditBottomSheet instead of
        // starring again.
        activity.findViewById<View>(R.id.bottomBarButton2).performClick()
        // Runs the main looper so the sheet is shown before it is looked up as the latest dialog.
        idle()
        val sheet = ShadowDialog.getLatestDialog() as BookmarkEditBottomSheet
        sheet.findViewById<EditText>(R.id.titleEditText)!!.setText("Edited")
        sheet.findViewById<Button>(R.id.saveButton)!!.performClick()

        val account = runBlocking { AccountCacheRepository.getAccount() }!!
        // The new title reaches the server first, and the local clip turns CLEAN only after that,
        // so the two are awaited one after the other.
        waitFor { server.clips(account.id).single()["title"] == "Edited" }
        assertEquals("Edited", server.clips(account.id).single()["title"])
        waitFor { BookmarkSyncRepository(ClipClient()).findClipByUrl(url)!!.syncStatus == SyncStatus.CLEAN }
        assertEquals(SyncStatus.CLEAN, BookmarkSyncRepository(ClipClient()).findClipByUrl(url)!!.syncStatus)
    }

    @Test
    fun serverErrorLeavesLocalChangesPending() {
        useRealm("clips-error.realm")
        // The account is made while the local server answers, then that server stops, so the
        // account exists before the failing server starts.
        LocalServer().apply { start(); runBlocking { AccountCacheRepository.getAccount() }; stop() }
        var posts = 0
        val failing = HttpServer.create(InetSocketAddress("localhost", 8089), 0).apply {
            // Every request gets status 500 with no body (length -1), and each POST is counted, so
            // the test can tell that an upload attempt arrived.
            createContext("/") { ex -> posts += if (ex.requestMethod == "POST") 1 else 0; ex.sendResponseHeaders(500, -1); ex.close() }
            start()
        }
        stops += { failing.stop(0) }
        // Must come from the account made above, since the failing server answers only errors.
        val account = runBlocking { AccountCacheRepository.getAccount() }!!
        val localId = addLocalClip("https://local.example/")

        ClipSyncManager().sync(account.id, account.token, null, null)

        // At least one upload attempt has reached the failing server.
        waitFor { posts > 0 }
        // Gives the failed reply time to be handled, so any status change it causes would show
        // before the assertion.
        Thread.sleep(200)
        // The local clip is still the only one in ADD: a failed upload leaves it pending.
        assertEquals(listOf(localId), BookmarkRepository().findBySyncState(SyncStatus.ADD).map { it.id })
    }
}
