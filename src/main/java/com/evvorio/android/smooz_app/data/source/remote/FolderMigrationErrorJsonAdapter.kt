/*
 * Moshi adapter that reads and writes FolderMigrationError as a JSON object with one optional
 * integer field, folder_migration_status. Reading walks every name in the object, keeps the
 * matching one and skips the rest. Writing always emits that one field.
 */
package com.evvorio.android.smooz_app.data.source.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FolderMigrationErrorJsonAdapter(moshi: Moshi) : JsonAdapter<FolderMigrationError>() {
    private val options: JsonReader.Options = JsonReader.Options.of("folder_migration_status")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "folderMigrationStatus")

    override fun fromJson(reader: JsonReader): FolderMigrationError {
        // Stays null when the key is absent, so {} gives folderMigrationStatus = null.
        var folderMigrationStatus: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index within options, so 0 means folder_migration_status. -1
            // means any other name, and both its name and its value are skipped so the reader
            // stays aligned on the next name.
            when (reader.selectName(options)) {
                0 -> folderMigrationStatus = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FolderMigrationError(
            folderMigrationStatus = folderMigrationStatus
        )
    }

    override fun toJson(writer: JsonWriter, value: FolderMigrationError?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("folder_migration_status")
        nullableIntAdapter.toJson(writer, value.folderMigrationStatus)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("FolderMigrationError").append(')')
    }
}
