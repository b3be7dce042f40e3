/*
 * Converts a Page to and from a JSON object with keys id, title, body, favicon and image, reading
 * id as an int and the rest as strings. Reading collects each key into a local and builds the Page
 * once the object closes, while writing emits all five keys in a fixed order.
 */
package com.evvorio.android.smooz_app.data.source.remote.users

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException

class PageJsonAdapter(moshi: Moshi) : JsonAdapter<Page>() {
    /**
     * The order must match the numbered branches in fromJson, because selectName returns the index
     * of the matched key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "body", "favicon", "image")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
            "id")

    /**
     * Reads both title and body. It is typed non-null, so the caller rejects any null it returns.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    /**
     * Reads favicon and image, keeping a null value as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "favicon")

    override fun toString(): String = "GeneratedJsonAdapter(Page)"

    /**
     * id, title and body are required: an explicit null or a missing key throws JsonDataException. favicon and
     * image may be null or absent. A repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): Page {
        var id: Int? = null
        var title: String? = null
        var body: String? = null
        var favicon: String? = null
        var image: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'id' was null at ${reader.path}")
                1 -> title = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'title' was null at ${reader.path}")
                2 -> body = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'body' was null at ${reader.path}")
                3 -> favicon = nullableStringAdapter.fromJson(reader)
                4 -> image = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unmatched name is still unread after selectName, so the name is skipped
                    // before its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // endObject has already run, so reader.path in these errors refers to the position after
        // the page object.
        return Page(
                id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
                title = title ?: throw JsonDataException("Required property 'title' missing at ${reader.path}"),
                body = body ?: throw JsonDataException("Required property 'body' missing at ${reader.path}"),
                favicon = favicon,
                image = image
        )
    }

    override fun toJson(writer: JsonWriter, value: Page?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // favicon and image go through the nullable adapter, so a null value reaches the writer,
        // which writes or drops the key according to its serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("body")
        stringAdapter.toJson(writer, value.body)
        writer.name("favicon")
        nullableStringAdapter.toJson(writer, value.favicon)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.endObject()
    }
}
