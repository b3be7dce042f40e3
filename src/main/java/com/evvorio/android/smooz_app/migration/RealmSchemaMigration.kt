/*
 * Upgrades a Realm database schema one version step at a time. migrate walks a counter from
 * oldVersion through 16 and hands each value to migrateVersion, which picks the single helper that
 * moves the schema from that version to the next; a value with no branch, such as 16, changes
 * nothing. Most helpers first check whether the class or field is already in its target shape and
 * skip the change if so. Several helpers chain a RealmObjectSchema.Function that fills a new field
 * on every existing row, and later steps rely on the shapes that earlier steps leave behind.
 */
package com.evvorio.android.smooz_app.migration

import android.util.Log
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmFieldType
import io.realm.RealmMigration
import io.realm.RealmSchema
import java.util.Date

/**
 * Applies the schema changes of each version, from the old version up to version 16.
 */
class RealmSchemaMigration : RealmMigration {

    /**
     * Step from version 1: gives the LoginInfo class from the version 0 step a primary key on id.
     * A missing class or an existing key leaves the schema unchanged.
     */
    private fun migrateLoginInfo(schema: RealmSchema) {
        val loginInfoSchema = schema.get("LoginInfo")
        if (loginInfoSchema != null) {
            if (!loginInfoSchema.hasPrimaryKey()) {
                loginInfoSchema.addPrimaryKey("id")
            }
        }
    }

    /**
     * Step from version 10: creates the two quick-access classes without primary keys. Their
     * String fields stay nullable, while the Int fields are Java primitives and so non-nullable in
     * Realm. A class that already exists keeps its own fields.
     */
    private fun createQuickAccessTables(schema: RealmSchema) {
        if (!schema.contains("QuickAccess")) {
            schema.create("QuickAccess")
                    .addField("id", String::class.java)
                    .addField("title", String::class.java)
                    .addField("url", String::class.java)
                    .addField("searchUrl", String::class.java)
                    .addField("categoryID", Int::class.java)
                    .addField("countryCode", String::class.java)
                    .addField("ranking", Int::class.java)
        }

        if (!schema.contains("CurrentlySetQuickAccess")) {
            schema.create("CurrentlySetQuickAccess")
                    .addField("id", String::class.java)
                    .addField("title", String::class.java)
                    .addField("url", String::class.java)
                    .addField("searchUrl", String::class.java)
                    .addField("order", Int::class.java)
        }
    }

    /**
     * Step from version 11: creates DownloadHistory keyed by id, with every String field required
     * and the two Long byte counts as primitives. createdDate starts as a String here; the version
     * 13 step replaces it with a Date createdAt, so the two steps must run in this order.
     */
    private fun createDownloadHistory(schema: RealmSchema) {
        if (!schema.contains("DownloadHistory")) {
            schema.create("DownloadHistory")
                    .addField("id", String::class.java)
                    .addPrimaryKey("id")
                    .setRequired("id", true)
                    .addField("fileName", String::class.java)
                    .setRequired("fileName", true)
                    .addField("filePath", String::class.java)
                    .setRequired("filePath", true)
                    .addField("downloadStatus", String::class.java)
                    .setRequired("downloadStatus", true)
                    .addField("fileType", String::class.java)
                    .setRequired("fileType", true)
                    .addField("progressInBytes", Long::class.java)
                    .addField("fileSizeInBytes", Long::class.java)
                    .addField("url", String::class.java)
                    .setRequired("url", true)
                    .addField("createdDate", String::class.java)
                    .setRequired("createdDate", true)
        }
    }

    /**
     * Step from version 12: ensures the Page class, tightens nullability on Bookmarks and Tag, and
     * links each bookmark to a Page.
     */
    private fun migratePageAndBookmarks(schema: RealmSchema) {
        if (!schema.contains("Page")) {
            schema.create("Page")
                    .addField("id", Int::class.java)
                    .addField("title", String::class.java)
                    .addField("body", String::class.java)
                    .addField("favicon", String::class.java)
                    .addField("image", String::class.java)

            // Page was just created without a key, so this lookup finds it and adds id as the
            // primary key. title and body become required, while favicon and image stay nullable.
            val pageSchema = schema.get("Page")
            if (pageSchema != null) {
                if (!pageSchema.hasPrimaryKey()) {
                    pageSchema.addPrimaryKey("id")
                }

                if (pageSchema.hasField("title")) {
                    pageSchema.setRequired("title", true)
                }
                if (pageSchema.hasField("body")) {
                    pageSchema.setRequired("body", true)
                }
            }
        }

        // Each hasField guard skips a field that this Bookmarks class lacks, so setRequired is
        // only called on fields that exist.
        val bookmarkSchema = schema.get("Bookmarks")
        if (bookmarkSchema != null) {
            if (bookmarkSchema.hasField("id")) {
                bookmarkSchema.setRequired("id", true)
            }
            if (bookmarkSchema.hasField("url")) {
                bookmarkSchema.setRequired("url", true)
            }
            if (bookmarkSchema.hasField("title")) {
                bookmarkSchema.setRequired("title", true)
            }
            if (bookmarkSchema.hasField("faviconUrl")) {
                bookmarkSchema.setRequired("faviconUrl", true)
            }
            if (bookmarkSchema.hasField("createdDate")) {
                bookmarkSchema.setRequired("createdDate", true)
            }
            // syncState and isPublic were added at the version 2 step as Kotlin Int and Boolean,
            // which are Java primitives and already non-nullable in Realm. The isRequired check
            // skips them in that case.
            if (bookmarkSchema.hasField("syncState") && !bookmarkSchema.isRequired("syncState")) {
                bookmarkSchema.setRequired("syncState", true)
            }
            if (bookmarkSchema.hasField("updatedAt")) {
                bookmarkSchema.setRequired("updatedAt", true)
            }
            if (bookmarkSchema.hasField("isPublic") && !bookmarkSchema.isRequired("isPublic")) {
                bookmarkSchema.setRequired("isPublic", true)
            }

            // The version 6 step removed the Int page field, so a Bookmarks class that went
            // through steps 3 to 6 gets page back here as a link to the Page class ensured above.
            if (!bookmarkSchema.hasField("page")) {
                val pageSchema = schema.get("Page")
                if (pageSchema != null) {
                    bookmarkSchema.addRealmObjectField("page", pageSchema)
                }
            }
        }

        // Makes Tag.tag non-nullable when both the class and the field exist.
        val tagSchema = schema.get("Tag")
        if (tagSchema != null) {
            if (tagSchema.hasField("tag")) {
                tagSchema.setRequired("tag", true)
            }
        }
    }

    /**
     * Step from version 14: creates MenuItem keyed by id, with every field marked required through
     * FieldAttribute.REQUIRED.
     */
    private fun createMenuItem(schema: RealmSchema) {
        if (!schema.contains("MenuItem")) {
            schema.create("MenuItem")
                    .addField("id", String::class.java, FieldAttribute.REQUIRED)
                    .addPrimaryKey("id")
                    .addField("menuId", Int::class.java, FieldAttribute.REQUIRED)
                    .addField("quickAccessId", String::class.java, FieldAttribute.REQUIRED)
                    .addField("menuTypeValue", Int::class.java, FieldAttribute.REQUIRED)
                    .addField("menuSectionValue", Int::class.java, FieldAttribute.REQUIRED)
                    .addField("order", Int::class.java, FieldAttribute.REQUIRED)
        }
    }

    /**
     * Step from version 15, the last version migrateVersion handles: creates
     * BookmarkOldVersionListableOrder as an id-keyed table of order values.
     */
    private fun createBookmarkOldVersionListableOrder(schema: RealmSchema) {
        if (!schema.contains("BookmarkOldVersionListableOrder")) {
            schema.create("BookmarkOldVersionListableOrder")
                    .addField("id", String::class.java, FieldAttribute.REQUIRED)
                    .addPrimaryKey("id")
                    .addField("order", Int::class.java, FieldAttribute.REQUIRED)
        }
    }

    /**
     * Step from version 2: adds count to BrowsingHistory, adds isPublic, syncState and updatedAt
     * to Bookmarks, and creates RMPage. Each new field is added and then filled on every existing
     * row by the transform chained after it. A field that is already present keeps its values and
     * gets no transform.
     */
    private fun migrateBrowsingHistory(schema: RealmSchema) {
        val schemaBrowsingHistory = schema.get("BrowsingHistory")
        if (schemaBrowsingHistory != null && !schemaBrowsingHistory.hasField("count")) {
            schemaBrowsingHistory.addField("count", Int::class.java)
                    .transform(CountMigration)
        }

        val bookmarkSchema = schema.get("Bookmarks")
        if (bookmarkSchema != null && !bookmarkSchema.hasField("isPublic")) {
            bookmarkSchema.addField("isPublic", Boolean::class.java)
                    .transform(IsPublicMigration)
        }

        // syncState and updatedAt reuse the single bookmarkSchema lookup, so a missing Bookmarks
        // class skips all three additions.
        if (bookmarkSchema != null && !bookmarkSchema.hasField("syncState")) {
            bookmarkSchema.addField("syncState", Int::class.java)
                    .transform(BookmarkSyncStateDefault)
        }

        // BookmarkUpdatedAtDefault reads the Date in createdDate, so Bookmarks must have that
        // field when this step runs.
        if (bookmarkSchema != null && !bookmarkSchema.hasField("updatedAt")) {
            bookmarkSchema.addField("updatedAt", Date::class.java)
                    .transform(BookmarkUpdatedAtDefault)
        }

        // RMPage is created here and dropped again by the version 7 step.
        if (!schema.contains("RMPage")) {
            schema.create("RMPage")
                    .addField("id", Int::class.java)
                    .addField("title", String::class.java)
                    .addField("body", String::class.java)
                    .addField("favicon", String::class.java)
                    .addField("image", String::class.java)
        }
    }

    /**
     * Step from version 3: adds an Int page field and sets it to -1 on every existing bookmark.
     */
    private fun addBookmarkPageField(schema: RealmSchema) {
        val bookmarkSchema = schema.get("Bookmarks")
        if (bookmarkSchema != null && !bookmarkSchema.hasField("page")) {
            bookmarkSchema.addField("page", Int::class.java)
                    .transform(BookmarkPageDefault)
        }
    }

    /**
     * Step from version 4: drops the page field again, discarding its values.
     */
    private fun removePageFieldFromBookmarks(schema: RealmSchema) {
        val bookmarkSchema = schema.get("Bookmarks")
        if (bookmarkSchema != null && bookmarkSchema.hasField("page")) {
            bookmarkSchema.removeField("page")
        }
    }

    /**
     * Step from version 5: same as the version 3 step but with BookmarkPageDefaultReset, which
     * also writes -1. A database starting at version 3 therefore sees page added, removed, added
     * and removed across steps 3 to 6.
     */
    private fun addBookmarkPageFieldReset(schema: RealmSchema) {
        val bookmarkSchema = schema.get("Bookmarks")
        if (bookmarkSchema != null && !bookmarkSchema.hasField("page")) {
            bookmarkSchema.addField("page", Int::class.java)
                    .transform(BookmarkPageDefaultReset)
        }
    }

    /**
     * Step from version 6: removes the Int page field, so Bookmarks has no page field until the
     * version 12 step adds one as a link to Page.
     */
    private fun removeBookmarkPageFieldReset(schema: RealmSchema) {
        val bookmarkSchema = schema.get("Bookmarks")
        if (bookmarkSchema != null && bookmarkSchema.hasField("page")) {
            bookmarkSchema.removeField("page")
        }
    }

    /**
     * Step from version 7: drops the RMPage class together with all of its rows.
     */
    private fun removeRMPage(schema: RealmSchema) {
        if (schema.contains("RMPage")) {
            schema.remove("RMPage")
        }
    }

    /**
     * Step from version 8: creates Favicon without a primary key. Its String, byte array and Date
     * fields are all nullable.
     */
    private fun createFavicon(schema: RealmSchema) {
        if (!schema.contains("Favicon")) {
            schema.create("Favicon")
                    .addField("url", String::class.java)
                    .addField("icon", ByteArray::class.java)
                    .addField("createdDate", Date::class.java)
                    .addField("lastUsed", Date::class.java)
        }
    }

    /**
     * Step from version 9: adds lastAccessed to Tab.
     */
    private fun addTabLastAccessed(schema: RealmSchema) {

        //need to initialize values which were added in version 9, example tab access dates
        val tempVar = Date(System.currentTimeMillis())

        // The timestamp is taken once, before the transform runs, so every existing tab gets the
        // same lastAccessed value: the time of the migration.
        val tabSchema = schema.get("Tab")
        if (tabSchema != null && !tabSchema.hasField("lastAccessed")) {
            tabSchema.addField("lastAccessed", Date::class.java)
                    .transform(TabLastAccessedDefault(tempVar))
        }
    }

    /**
     * Realm calls this when the stored schema version is older than the configured one. newVersion
     * is only logged, because the loop always runs up to 16. For example, oldVersion 12 runs steps
     * 12, 13, 14 and 15, and then 16 matches no branch.
     */
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema

        Log.i("FATAL schema version", oldVersion.toString() + " " + newVersion)

        var version = oldVersion
        // An oldVersion above 16 skips the loop and leaves the schema unchanged.
        while (version <= 16) {
            Log.i("FATAL checking ver " + version.toInt(), "to " + (version.toInt() + 1))
            migrateVersion(version, schema, realm)
            version++
        }
    }

    /**
     * Applies the changes needed to migrate from the given [version] to the next one.
     */
    private fun migrateVersion(version: Long, schema: RealmSchema, realm: DynamicRealm) {
        // Each branch is keyed by the version being left; for example, 13 runs
        // migrateCreatedAtFields to reach 14. The branches do not call each other, so the loop in
        // migrate alone sets the order.
        if (version == 15L /* Migrating FROM */) {
            createBookmarkOldVersionListableOrder(schema)
        } else if (version == 14L /* Migrating FROM */) {
            createMenuItem(schema)
        } else if (version == 13L /* Migrating FROM */) {
            migrateCreatedAtFields(realm, schema)
        } else if (version == 12L /* Migrating FROM */) {
            migratePageAndBookmarks(schema)
        } else if (version == 11L /* Migrating FROM */) {
            createDownloadHistory(schema)
        } else if (version == 10L /* Migrating FROM */) {
            createQuickAccessTables(schema)
        } else if (version == 9L /* Migrating FROM */) {
            addTabLastAccessed(schema)
        } else if (version == 8L /* Migrating FROM */) {
            createFavicon(schema)
        } else if (version == 7L /* Migrating FROM */) {
            removeRMPage(schema)
        } else if (version == 6L /* Migrating FROM */) {
            removeBookmarkPageFieldReset(schema)
        } else if (version == 5L /* Migrating FROM */) {
            addBookmarkPageFieldReset(schema)
        } else if (version == 4L /* Migrating FROM */) {
            removePageFieldFromBookmarks(schema)
        } else if (version == 3L /* Migrating FROM */) {
            addBookmarkPageField(schema)
        } else if (version == 2L /* Migrating FROM */) {
            migrateBrowsingHistory(schema)
        } else if (version == 1L /* Migrating FROM */) {
            migrateLoginInfo(schema)
        } else if (version == 0L) {
            migrateLoginInfoTable(schema)
        }
    }

    /**
     * Replaces the string date fields with Date fields.
     */
    private fun migrateCreatedAtFields(realm: DynamicRealm, schema: RealmSchema) {
        // Each class follows the same pattern: add a required Date field, run a transform over
        // every row while the old and new fields both exist, then drop the old fields. Adding
        // before the transform and removing after it keeps the old values reachable while the
        // transform runs.
        val schemaBrowsingHistory = schema.get("BrowsingHistory")
        if (schemaBrowsingHistory != null && schemaBrowsingHistory.hasField("createdDate")) {
            // BrowsingHistory also loses createdTime and the fullDate field that the version 0
            // step added.
            schemaBrowsingHistory
                    .addField("createdAt", Date::class.java, FieldAttribute.REQUIRED)
                    .transform(BrowsingHistoryMigration(realm))
                    .removeField("createdDate")
                    .removeField("createdTime")
                    .removeField("fullDate")
        }

        val schemaBrowsingHistoryByDate = schema.get("BrowsingHistoryByDate")
        // The STRING type check skips a date field that is already a Date. The temporary name lets
        // the old and new fields coexist until the rename restores the name date.
        if (schemaBrowsingHistoryByDate != null && schemaBrowsingHistoryByDate.getFieldType("date") == RealmFieldType.STRING) {
            schemaBrowsingHistoryByDate
                    .addField("tmpDate", Date::class.java, FieldAttribute.REQUIRED)
                    .transform(BrowsingHistoryByDateMigration(realm))
                    .removeField("date")
                    .renameField("tmpDate", "date")
        }

        // Converts the String createdDate that the version 11 step gave DownloadHistory.
        val schemaDownloadHistory = schema.get("DownloadHistory")
        if (schemaDownloadHistory != null && schemaDownloadHistory.hasField("createdDate")) {
            schemaDownloadHistory
                    .addField("createdAt", Date::class.java, FieldAttribute.REQUIRED)
                    .transform(DownloadHistoryMigration(realm))
                    .removeField("createdDate")

        }

        val schemaHatenaComment = schema.get("HatenaComment")
        if (schemaHatenaComment != null && schemaHatenaComment.hasField("date")) {
            schemaHatenaComment
                    .addField("createdAt", Date::class.java, FieldAttribute.REQUIRED)
                    .transform(HatenaCommentMigration(realm))
                    .removeField("date")
        }

        val schemaTwitterComment = schema.get("TwitterComment")
        if (schemaTwitterComment != null && schemaTwitterComment.hasField("date")) {
            schemaTwitterComment
                    .addField("createdAt", Date::class.java, FieldAttribute.REQUIRED)
                    .transform(TwitterCommentMigration(realm))
                    .removeField("date")
        }

        val schemaLoginInfo = schema.get("LoginInfo")
        // Converts the three String timestamps from the version 0 step into Dates under temporary
        // names, drops syncedAt with no replacement, then renames the temporaries back. The guard
        // checks only the type of createdAt.
        if (schemaLoginInfo != null && schemaLoginInfo.getFieldType("createdAt") == RealmFieldType.STRING) {
            schemaLoginInfo
                    .addField("tmpCreatedAt", Date::class.java, FieldAttribute.REQUIRED)
                    .addField("tmpLastUsedAt", Date::class.java, FieldAttribute.REQUIRED)
                    .addField("tmpUpdatedAt", Date::class.java, FieldAttribute.REQUIRED)
                    .transform(LoginInfoMigration(realm))
                    .removeField("createdAt") // remove field
                    .removeField("lastUsedAt") // remove field
                    .removeField("updatedAt") // remove field
                    .removeField("syncedAt")
                    .renameField("tmpCreatedAt", "createdAt") // convert back to old name
                    .renameField("tmpLastUsedAt", "lastUsedAt")
                    .renameField("tmpUpdatedAt", "updatedAt")
        }

        val schemaTab = schema.get("Tab")
        // Tab's createdDate is replaced by a Date, first under a temporary name and then renamed
        // to createdAt.
        if (schemaTab != null && schemaTab.hasField("createdDate")) {
            schemaTab
                    .addField("tmpCreatedAt", Date::class.java, FieldAttribute.REQUIRED)
                    .transform(TabMigration(realm))
                    .removeField("createdDate")
                    .renameField("tmpCreatedAt", "createdAt")
        }
    }

    /**
     * Step from version 0: creates LoginInfo with its timestamps as Strings and no primary key.
     * The version 1 step adds the key, and the version 13 step converts the timestamps to Dates.
     */
    private fun migrateLoginInfoTable(schema: RealmSchema) {
        if (!schema.contains("LoginInfo")) {
            schema.create("LoginInfo")
                    .addField("id", String::class.java)
                    .addField("hostname", String::class.java)
                    .addField("formSubmitURL", String::class.java)
                    .addField("username", String::class.java)
                    .addField("password", String::class.java)
                    .addField("timesUsed", Int::class.java)
                    .addField("createdAt", String::class.java)
                    .addField("lastUsedAt", String::class.java)
                    .addField("updatedAt", String::class.java)
                    .addField("isDeleted", Boolean::class.java)
                    .addField("isNotSave", Boolean::class.java)
                    .addField("guid", String::class.java)
                    .addField("syncedAt", String::class.java)
        }

        // Adds BrowsingHistory.fullDate, filled by FullDateMigration; the version 13 step removes
        // it again.
        val schemaBrowsingHistory = schema.get("BrowsingHistory")
        if (schemaBrowsingHistory != null && !schemaBrowsingHistory.hasField("fullDate")) {
            schemaBrowsingHistory.addField("fullDate", String::class.java)
                    .transform(FullDateMigration)
        }
    }
}
