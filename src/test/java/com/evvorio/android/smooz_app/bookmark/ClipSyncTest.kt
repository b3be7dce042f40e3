package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRepository
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.remote.ApiResult
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipClient
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipObject
import com.evvorio.android.smooz_app.migration.RealmSchemaMigration
import com.sun.net.httpserver.HttpServer
import io.realm.Realm
import io.realm.RealmConfiguration
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress

/** Bookmarks (clips) of the account go up to the backend and come down from it. */
@RunWith(RobolectricTestRunner::class)
class ClipSyncTest {
    private val stops = mutableListOf<() -> Unit>()

    private fun useRealm(name: String) {
        Realm.init(RuntimeEnvironment.getApplication())
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name(name)
                .schemaVersion(16).migration(RealmSchemaMigration()).build())
    }

    @After
    fun tearDown() {
        AccountCacheRepository.clear()
        stops.forEach { it() }
    }

    private fun addLocalClip(url: String): String {
        val clip = Clip().apply { title = "Local"; this.url = url; syncStatus = SyncStatus.ADD }
        Realm.getDefaultInstance().executeTransaction { BookmarkRepository(it).saveEntity(clip) }
        return clip.id
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun localClipGoesUpAndServerClipComesDown() {
        useRealm("clips-up-down.realm")
        val server = LocalServer().apply { start() }
        stops += server::stop
        val account = runBlocking { AccountCacheRepository.getAccount() }!!
        val remote = ClipObject("REMOTE-1", "https://remote.example/", "From the server", null, listOf("news"), isPublic = false)
        assertTrue(ClipClient().postClip(account.token, remote) is ApiResult.Success)
        val localId = addLocalClip("https://local.example/")

        ClipSyncManager().sync(account.id, account.token, null, null)

        waitFor { server.clips(account.id).size == 2 && BookmarkRepository().findBySyncState(SyncStatus.ADD).isEmpty() }
        assertEquals(setOf("REMOTE-1", localId), server.clips(account.id).map { it["id"] }.toSet())
        val down = BookmarkRepository().findById("REMOTE-1", Clip::class.java)!!
        assertEquals("https://remote.example/", down.url)
        assertEquals(listOf("news"), down.getItemNames())
    }

    @Test
    fun serverErrorLeavesLocalChangesPending() {
        useRealm("clips-error.realm")
        LocalServer().apply { start(); runBlocking { AccountCacheRepository.getAccount() }; stop() }
        var posts = 0
        val failing = HttpServer.create(InetSocketAddress("localhost", 8089), 0).apply {
            createContext("/") { ex -> posts += if (ex.requestMethod == "POST") 1 else 0; ex.sendResponseHeaders(500, -1); ex.close() }
            start()
        }
        stops += { failing.stop(0) }
        val account = runBlocking { AccountCacheRepository.getAccount() }!!
        val localId = addLocalClip("https://local.example/")

        ClipSyncManager().sync(account.id, account.token, null, null)

        waitFor { posts > 0 }
        Thread.sleep(200)
        assertEquals(listOf(localId), BookmarkRepository().findBySyncState(SyncStatus.ADD).map { it.id })
    }
}
