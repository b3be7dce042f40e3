/*
 * Checks how page comments get from the local server into CommentRepository and onto the
 * CommentViewer screen. TweetRepository.saveTweets starts the fetch for a page address, and the
 * replies are stored later, so each test polls the repository before reading it. Every test gets
 * its own Realm file and started server, and the default locale is switched to Japan in setUp and
 * put back in tearDown.
 */
package com.evvorio.android.smooz_app.comments

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.bookmark.TweetRepository
import com.evvorio.android.smooz_app.cache.dao.realm.CommentRepository
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.RealmSchemaMigration
import com.evvorio.android.smooz_app.view_presenter.menupages.comments.CommentViewer
import com.evvorio.android.smooz_app.view_presenter.waitFor
import io.realm.Realm
import io.realm.RealmConfiguration
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** Twitter and Hatena comments on a page, fetched from the local server, stored, and listed by the comments screen. */
@RunWith(RobolectricTestRunner::class)
class PageCommentsTest {
    private val page = "http://localhost:8089/article"
    private val server = LocalServer()
    /**
     * The locale before the test, put back in tearDown because setUp changes a process-wide
     * default.
     */
    private val locale = Locale.getDefault()

    @Before
    fun setUp() {
        // Hatena is asked only in Japanese.
        Locale.setDefault(Locale.JAPAN)
        Realm.init(RuntimeEnvironment.getApplication())
        // System.nanoTime in the name gives each test a separate store, so comments stored by one
        // test are not read by the next.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("comments-${System.nanoTime()}.realm")
                .schemaVersion(16).migration(RealmSchemaMigration()).build())
        server.start()
    }

    @After
    fun tearDown() {
        server.stop()
        Locale.setDefault(locale)
    }

    /** The user names on the rows the comments screen lays out. */
    private fun shownComments(): List<String> {
        // The viewer gets the page address through this extra; it is opened only after the
        // comments are stored.
        val intent = Intent(RuntimeEnvironment.getApplication(), CommentViewer::class.java).putExtra("Current Page Url", page)
        val viewer = Robolectric.buildActivity(CommentViewer::class.java, intent).setup().get()
        val list = viewer.findViewById<RecyclerView>(R.id.listView)
        // Reads laid-out children, so only rows that fit on the screen are returned.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.user_name).text.toString() }
    }

    @Test
    fun commentsServedForThePageAreListed() {
        // A tweet without a profile image.
        server.addTweet("Worth reading $page", "Alice", "alice", urls = listOf(page))
        server.addHatenaBookmark(page, "bob", "Good read", listOf("tech"))
        val realm = Realm.getDefaultInstance()
        val comments = CommentRepository(realm)

        // The fetch finishes after this call returns, so its results are awaited below.
        TweetRepository(realm, null).saveTweets(page, false)
        // Waits at most 10 seconds for one comment of each kind, idling the main looper on every
        // round so work posted to it can run; after the deadline the assertions fail instead of
        // the test hanging.
        val end = System.currentTimeMillis() + 10_000
        while ((comments.findTwitterComments(page).size < 1 || comments.findHatenaComments(page).size < 1)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals("Good read", comments.findHatenaComments(page).first()!!.comment)
        // Rows as high as their content: both fit on the screen.
        assertEquals(listOf("bob", "Alice"), shownComments())
        // The instance opened in this test is closed by it.
        realm.close()
    }

    @Test
    fun commentsOfAPageLeftBeforeItsReplyStayOnThatPage() {
        val next = "http://localhost:8089/next"
        server.addHatenaBookmark(page, "bob", "On the article")
        server.addHatenaBookmark(next, "carol", "On the next page")
        val realm = Realm.getDefaultInstance()
        val comments = CommentRepository(realm)

        // The next page starts loading before the article's reply is in.
        val repository = TweetRepository(realm, null)
        // Both fetches start before either reply is stored; the wait ends once two comments exist
        // in total, wherever they landed, so the assertions below decide whether each is on its
        // own page.
        repository.saveTweets(page, false)
        repository.saveTweets(next, false)
        waitFor { comments.findHatenaComments(page).size + comments.findHatenaComments(next).size == 2 }

        assertEquals(listOf("On the article"), comments.findHatenaComments(page).map { it.comment })
        assertEquals(listOf("On the next page"), comments.findHatenaComments(next).map { it.comment })
        realm.close()
    }
}
