/*
 * Maps the JSON object returned for a clip patch to IdPatchResponse and back, using Moshi. It
 * looks up one delegate adapter per field type from the Moshi instance. fromJson walks the object
 * key by key and fills a set of nullable locals, then checks required fields only after the whole
 * object is read. toJson writes every property under its snake_case key, in a fixed order. The
 * adapter keeps no state between calls, apart from the delegates and the name table.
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

/**
 * The moshi instance is used only during construction, to get the delegate adapters.
 */
class IdPatchResponseJsonAdapter(moshi: Moshi
) : JsonAdapter<IdPatchResponse>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson depend on this order. For example, "public" is index 4 and "page" is index 11.
     * Adding or reordering a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "title", "comment", "score", "public", "created_at", "updated_at", "uri", "user",
            "tags", "connected_providers", "page")

    /**
     * One non-null String adapter serves id, title and uri. The "id" label is only passed to the
     * lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "comment")

    /**
     * javaObjectType asks for the boxed Double, so a JSON null can come back as null rather than
     * failing as a primitive would.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "score")

    /**
     * This Boolean adapter can return null. fromJson turns a null result into a JsonDataException.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isPublic")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
            "createdAt")

    private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java, emptySet(), "user")

    /**
     * This adapter and the next are built from a parameterized List type, so the element type
     * reaches Moshi at runtime.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tags")

    private val nullableListOfProviderTypeAdapter: JsonAdapter<List<LoginProvider>?> = moshi.adapter(Types.newParameterizedType(List::class.java, LoginProvider::class.java), emptySet(), "connectedProvider")

    private val pageAdapter: JsonAdapter<Page> = moshi.adapter(Page::class.java, emptySet(), "page")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("IdPatchResponse").append(')')
    }

    /**
     * If a key appears twice, the later value overwrites the earlier local.
     */
    override fun fromJson(reader: JsonReader): IdPatchResponse {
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
            // selectName returns -1 for any key missing from options. That includes a key that
            // differs only in case, such as "ID".
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present but explicitly null fails here, while the object is
                    // still being read. A key that is absent is caught later, when the result is
                    // built.
                    id = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'id' was null at ${reader.path}")
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'title' was null at ${reader.path}")
                }
                // comment, score, tags and connected_providers may be null or absent, and either
                // way the local stays null.
                2 -> comment = nullableStringAdapter.fromJson(reader)
                3 -> score = nullableDoubleAdapter.fromJson(reader)
                4 -> {
                    isPublic = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'isPublic' was null at ${reader.path}")
                }
                5 -> {
                    createdAt = dateAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'createdAt' was null at ${reader.path}")
                }
                6 -> {
                    updatedAt = dateAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'updatedAt' was null at ${reader.path}")
                }
                7 -> {
                    uri = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'uri' was null at ${reader.path}")
                }
                8 -> {
                    user = userAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'user' was null at ${reader.path}")
                }
                9 -> tags = nullableListOfStringAdapter.fromJson(reader)
                10 -> connectedProviders = nullableListOfProviderTypeAdapter.fromJson(reader)
                11 -> {
                    page = pageAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'page' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader aligned on the next
                    // key. Without it, the next hasNext or selectName would land on the unread
                    // value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required locals that are still null here mean the key never appeared. isPublic is left
        // out of the constructor and patched in with copy. For example, if "public" is absent,
        // isPublic stays null and it.isPublic keeps whatever the constructor gave it. If "public"
        // is true, the copy sets it to true.
        return IdPatchResponse(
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
        ).let { it.copy(isPublic = isPublic ?: it.isPublic) }
    }

    /**
     * A null value is rejected outright. Callers that need to write null must go through nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: IdPatchResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All twelve keys are written, in the same order as options. For nullable properties
        // holding null, whether the key appears depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("comment")
        nullableStringAdapter.toJson(writer, value.comment)
        writer.name("score")
        nullableDoubleAdapter.toJson(writer, value.score)
        // The property isPublic is written under the key "public", matching the name read at index
        // 4 in fromJson.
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
}
