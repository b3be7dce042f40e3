/*
 * Reads and writes ClipOrder with Moshi, one object at a time. fromJson collects word and orders
 * in any key order, skips any other key along with its value, and builds the ClipOrder after the
 * object ends. toJson always writes both keys, with JSON null for unset values.
 */
package com.evvorio.android.smooz_app.data.source.remote.users

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ClipOrderJsonAdapter(moshi: Moshi) : JsonAdapter<ClipOrder>() {
    private val options: JsonReader.Options = JsonReader.Options.of("word", "orders")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "word")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "orders")

    override fun fromJson(reader: JsonReader): ClipOrder {
        var word: String? = null
        var orders: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index into options, or -1 for a name not in it.
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last one wins.
                0 -> word = nullableStringAdapter.fromJson(reader)
                1 -> orders = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // On -1 the name has not been consumed, so it must be skipped before its
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys stay null, so {} gives ClipOrder(word = null, orders = null).
        return ClipOrder(word = word, orders = orders)
    }

    override fun toJson(writer: JsonWriter, value: ClipOrder?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("word")
        nullableStringAdapter.toJson(writer, value.word)
        writer.name("orders")
        nullableListOfStringAdapter.toJson(writer, value.orders)
        writer.endObject()
    }
}
