/*
 * Moshi adapter that reads and writes IdPostResponse by hand. fromJson walks the object once and
 * matches each key by index against options. It sends each value to a delegate adapter built from
 * the Moshi instance passed to the constructor. Unknown keys are skipped, and required fields are
 * checked twice: for a JSON null when read, and for absence once the object ends. toJson writes
 * every property back under the same snake_case keys, so created_at maps to createdAt and public
 * maps to isPublic in both directions.
 */
package com.evvorio.android.smooz_app.data.source.remote.clips

import com.evvorio.android.smooz_app.data.source.remote.users.Page
import com.evvorio.android.smooz_app.data.source.remote.users.User
import com.evvorio.android.smooz_app.account.LoginProvider
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

class IdPostResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IdPostResponse>() {

    /**
     * Order matters: selectName returns the position of the matched name, so the when branches in
     * fromJson (0 for id through 11 for page) must follow this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "comment",
        "score", "public", "created_at", "updated_at",
        "uri", "user", "tags",
        "connected_providers", "page")

    /**
     * One string adapter is shared by id, title and uri.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "comment")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
        emptySet(), "score")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
        emptySet(), "isPublic")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java,
        emptySet(), "createdAt")

    private val userAdapter: JsonAdapter<User> = moshi.adapter<User>(User::class.java,
        emptySet(), "user")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "tags")

    /**
     * Decodes connected_providers element by element through Moshi's adapter for LoginProvider.
     */
    private val nullableListOfProviderTypeAdapter: JsonAdapter<List<LoginProvider>?> = moshi.adapter<List<LoginProvider>?>(
        Types.newParameterizedType(List::class.java, LoginProvider::class.java),
        emptySet(), "connectedProvider")

    private val pageAdapter: JsonAdapter<Page> = moshi.adapter<Page>(Page::class.java, emptySet(),
        "page")

    override fun fromJson(reader: JsonReader): IdPostResponse {
        // Every local starts as null so that a key never seen can be told apart after the loop;
        // the required checks only run once the whole object has been read.
        var id: String? = null
        var title: String? = null
        var comment: String? = null
        var score: Double? = null
        var isPublic: Boolean? = null
        var createdAt: Date? = null
        var updatedAt: Date? = null
        var uri: String? = null
        var user: User? = null
        var tags: List<String>? = null
        var connectedProviders: List<LoginProvider>? = null
        var page: Page? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required field fails here, at read time, rather than at the
                // missing-property checks further down.
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> title = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
                // comment, score, tags and connected_providers accept null or absence and pass
                // through as null.
                2 -> comment = nullableStringAdapter.fromJson(reader)
                3 -> score = nullableDoubleAdapter.fromJson(reader)
                4 -> {
                    isPublic = booleanAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'isPublic' was null at ${reader.path}")
                }
                5 -> createdAt = dateAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'createdAt' was null at ${reader.path}")
                6 -> updatedAt = dateAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'updatedAt' was null at ${reader.path}")
                7 -> uri = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'uri' was null at ${reader.path}")
                8 -> user = userAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'user' was null at ${reader.path}")
                9 -> tags = nullableListOfStringAdapter.fromJson(reader)
                10 -> connectedProviders = nullableListOfProviderTypeAdapter.fromJson(reader)
                11 -> page = pageAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'page' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone leaves the reader positioned on the value, so the value must
                    // also be skipped before the loop reads the next name.
                    reader.skipValue()
                }
            }
        }
        // A key absent from the body leaves its local null and throws below with a "missing"
        // message. For example, a body with every field except page fails on page.
        reader.endObject()
        // isPublic is left out of this call, so the IdPostResponse default applies.
        // connectedProviders feeds the singular connectedProvider property.
        var result = IdPostResponse(
            id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            title = title ?: throw JsonDataException("Required property 'title' missing at ${reader.path}"),
            comment = comment,
            score = score,
            createdAt = createdAt ?: throw JsonDataException("Required property 'createdAt' missing at ${reader.path}"),
            updatedAt = updatedAt ?: throw JsonDataException("Required property 'updatedAt' missing at ${reader.path}"),
            uri = uri ?: throw JsonDataException("Required property 'uri' missing at ${reader.path}"),
            user = user ?: throw JsonDataException("Required property 'user' missing at ${reader.path}"),
            tags = tags,
            connectedProvider = connectedProviders,
            page = page ?: throw JsonDataException("Required property 'page' missing at ${reader.path}")
        )
        // isPublic is replaced only when "public" was read; otherwise it keeps the constructor
        // default, so a body without "public" still parses.
        result = result.copy(
            isPublic = isPublic ?: result.isPublic
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: IdPostResponse?) {
        // Null values are rejected rather than written as a JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order and under the same names as options, so fromJson can
        // read this output back.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("comment")
        nullableStringAdapter.toJson(writer, value.comment)
        writer.name("score")
        nullableDoubleAdapter.toJson(writer, value.score)
        writer.name("public")
        booleanAdapter.toJson(writer, value.isPublic)
        writer.name("created_at")
        dateAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        dateAdapter.toJson(writer, value.updatedAt)
        writer.name("uri")
        stringAdapter.toJson(writer, value.uri)
        writer.name("user")
        userAdapter.toJson(writer, value.user)
        writer.name("tags")
        nullableListOfStringAdapter.toJson(writer, value.tags)
        writer.name("connected_providers")
        nullableListOfProviderTypeAdapter.toJson(writer, value.connectedProvider)
        writer.name("page")
        pageAdapter.toJson(writer, value.page)
        writer.endObject()
    }

    override fun toString(): String {
        // Fixed label for diagnostics only; it carries no state.
        return "GeneratedJsonAdapter(IdPostResponse)"
    }


}
