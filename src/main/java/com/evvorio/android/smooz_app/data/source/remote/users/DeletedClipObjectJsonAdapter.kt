/*
 * Moshi adapter for DeletedClipObject with the JSON keys id and deleted_at. fromJson matches them
 * against options, skips other keys and their values, and leaves unseen fields null. toJson writes
 * both keys, nulls included, and refuses a null object.
 */
package com.evvorio.android.smooz_app.data.source.remote.users

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeletedClipObjectJsonAdapter(moshi: Moshi) : JsonAdapter<DeletedClipObject>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "deleted_at")

    /**
     * One nullable String adapter serves both fields, so deleted_at stays the raw string with no
     * date parsing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): DeletedClipObject {
        var id: String? = null
        var deletedAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> deletedAt = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"id":"a","x":1} the result is DeletedClipObject(id = "a", deletedAt = null).
        return DeletedClipObject(id = id, deletedAt = deletedAt)
    }

    override fun toJson(writer: JsonWriter, value: DeletedClipObject?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value.deletedAt)
        writer.endObject()
    }
}
