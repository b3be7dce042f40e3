package com.evvorio.android.smooz_app.data.source.remote.users

import c.j.a.B
import c.j.a.G
import c.j.a.O
import c.j.a.w
import c.j.a.y

/**
 * Maps Page to and from JSON with keys id, title, body, favicon and image. Unknown keys are
 * skipped.
 */
class PageJsonAdapter(moshi: O) : w<Page>() {
    /**
     * Indices 0–4 here match the when-branches in the read method, so keep both in the same order.
     */
    private val options: B.a = B.a.a("id", "title", "body", "favicon", "image")

    private val intAdapter: w<Int> = moshi.a(Int::class.javaPrimitiveType!!, emptySet(),
            "id")

    /**
     * body also reads through this adapter, so it shares title's non-null rule.
     */
    private val stringAdapter: w<String> = moshi.a(String::class.java, emptySet(),
            "title")

    private val nullableStringAdapter: w<String?> = moshi.a(String::class.java, emptySet(),
            "favicon")

    override fun toString(): String = "GeneratedJsonAdapter(Page)"

    /**
     * id, title and body are required: an explicit null or a missing key throws y. favicon and
     * image may be null or absent. A repeated key keeps its last value.
     */
    override fun a(reader: B): Page {
        var id: Int? = null
        var title: String? = null
        var body: String? = null
        var favicon: String? = null
        var image: String? = null

        reader.b()
        while (reader.m()) {
            when (reader.a(options)) {
                0 -> id = intAdapter.a(reader) ?: throw y(
                        "Non-null value 'id' was null at ${reader.l()}")
                1 -> title = stringAdapter.a(reader) ?: throw y(
                        "Non-null value 'title' was null at ${reader.l()}")
                2 -> body = stringAdapter.a(reader) ?: throw y(
                        "Non-null value 'body' was null at ${reader.l()}")
                3 -> favicon = nullableStringAdapter.a(reader)
                4 -> image = nullableStringAdapter.a(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.w()
                    reader.x()
                }
            }
        }
        reader.e()
        return Page(
                id = id ?: throw y("Required property 'id' missing at ${reader.l()}"),
                title = title ?: throw y("Required property 'title' missing at ${reader.l()}"),
                body = body ?: throw y("Required property 'body' missing at ${reader.l()}"),
                favicon = favicon,
                image = image
        )
    }

    /**
     * A null Page throws instead of writing null. Keys are written in the same order as options.
     */
    override fun a(writer: G, value: Page?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.b("id")
        intAdapter.a(writer, value.id)
        writer.b("title")
        stringAdapter.a(writer, value.title)
        writer.b("body")
        stringAdapter.a(writer, value.body)
        writer.b("favicon")
        nullableStringAdapter.a(writer, value.favicon)
        writer.b("image")
        nullableStringAdapter.a(writer, value.image)
        writer.l()
    }
}
