/*
 * Checks TabManager against Realm files opened the way the app opens them, with schema 16 and
 * RealmSchemaMigration. The first test adds two tabs at position 0, then reads them back by id, by
 * URL and in order. The second writes a version-0 file with DynamicRealm holding a Tab with a text
 * createdDate. It then reopens that file through useRealm, so the migration runs before TabManager
 * reads it.
 */
package com.evvorio.android.smooz_app.cache.dao.realm

import com.evvorio.android.smooz_app.migration.RealmSchemaMigration
import io.realm.DynamicRealm
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.DateFormat
import java.util.Date

/** Tabs kept by TabManager in the app's Realm, opened as the app configures it (schema 16, RealmSchemaMigration). */
@RunWith(RobolectricTestRunner::class)
class TabManagerTest {

    /**
     * Sets the default configuration that TabManager, created afterwards, opens; it must run
     * before TabManager is built.
     */
    private fun useRealm(name: String) {
        Realm.init(RuntimeEnvironment.getApplication())
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name(name)
            .schemaVersion(16).migration(RealmSchemaMigration()).build())
    }

    @Test
    fun newTabTakesItsPositionAndIsFoundAgain() {
        useRealm("tabs.realm")
        val tabs = TabManager()
        tabs.addTab("https://example.com/", "Example", "tab-1", 0, 0)
        tabs.addTab("https://example.org/", "Other", "tab-2", 0, 0)

        assertEquals("Example", tabs.getTab("tab-1")!!.title)
        assertTrue(tabs.isUrlOpen("https://example.org/"))
        // The tab opened at position 0 pushes the earlier one to 1.
        assertEquals(listOf("tab-2", "tab-1"), tabs.requestAllOpenedAndPinnedTabs().map { it.id })
    }

    @Test
    fun tabsOfSchemaVersionZeroAreMigratedToTheCurrentSchema() {
        // The old schema stored the creation date as text in the default DateFormat; here that is
        // the epoch day formatted for the current locale.
        val created = DateFormat.getDateInstance().format(Date(0))
        // Opened at version 0 with no migration, so the file is written in the old shape. It is
        // closed before the migrating configuration opens it.
        DynamicRealm.getInstance(RealmConfiguration.Builder().name("old.realm").schemaVersion(0).build()).apply {
            beginTransaction()
            schema.create("Tab").addField("id", String::class.java).addField("url", String::class.java)
                .addField("createdDate", String::class.java)
            createObject("Tab").apply {
                set("id", "old-tab")
                set("url", "https://old.example/")
                set("createdDate", created)
            }
            commitTransaction()
            close()
        }

        // Opening the same file at version 16 runs RealmSchemaMigration from version 0.
        useRealm("old.realm")
        val tab = TabManager().getTab("old-tab")!!
        assertEquals("https://old.example/", tab.url)
        // The text date must come back as a Date equal to parsing the same string, so the
        // migration turns createdDate into createdAt.
        assertEquals(DateFormat.getDateInstance().parse(created), tab.createdAt)
    }
}
