package com.evvorio.android.smooz_app.smooz_point

import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.RealmSchemaMigration
import com.evvorio.android.smooz_app.view_presenter.smooz_point.ShoppingSiteListActivity
import com.sun.net.httpserver.HttpServer
import io.realm.Realm
import io.realm.RealmConfiguration
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

/** The shopping-site list shows the sites the points backend returns; a backend error is shown as a message. */
@RunWith(RobolectricTestRunner::class)
class ShoppingSiteListTest {
    private val stops = mutableListOf<() -> Unit>()

    @Before
    fun setUp() {
        Realm.init(RuntimeEnvironment.getApplication())
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("sites-${System.nanoTime()}.realm")
                .schemaVersion(16).migration(RealmSchemaMigration()).build())
    }

    @After
    fun tearDown() {
        AccountCacheRepository.clear()
        stops.forEach { it() }
    }

    private fun titles(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.shopping_site_title).text.toString() }
    }

    @Test
    fun listShowsTheSitesTheServerReturns() {
        val server = LocalServer().apply { start() }
        stops += server::stop
        server.addShoppingSite(3, "Example Travel", "https://travel.example.net/", "https://travel.example.net/favicon.ico", 2.0, 0)
        server.removeShoppingSite(2)

        val activity = Robolectric.buildActivity(ShoppingSiteListActivity::class.java).setup().get()

        assertEquals(listOf("Example Travel", "Example Shop"), titles(activity.findViewById(R.id.recyclerView)))
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun serverErrorIsShownNotThrown() {
        LocalServer().apply { start(); runBlocking { AccountCacheRepository.getAccount() }; stop() }
        val failing = HttpServer.create(InetSocketAddress("localhost", 8089), 0).apply {
            createContext("/") { ex -> ex.sendResponseHeaders(500, -1); ex.close() }
            start()
        }
        stops += { failing.stop(0) }

        val activity = Robolectric.buildActivity(ShoppingSiteListActivity::class.java).setup().get()

        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(activity.getString(R.string.network_error_title), ShadowToast.getTextOfLatestToast())
    }
}
