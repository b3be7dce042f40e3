/*
 * Converts a ClipObject to and from a JSON object with snake_case keys. The clip's user, page,
 * tags and connected providers are handled by adapters taken from the Moshi instance given to the
 * constructor. Reading walks the object once, matches each key against a fixed table, stores the
 * decoded value in a local, and then builds the ClipObject and checks the required fields. Writing
 * emits all twelve keys in a fixed order. The adapters it delegates to are looked up once, at
 * construction, and reused for every call.
 */
package com.evvorio.android.smooz_app.data.source.remote.users

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.evvorio.android.smooz_app.account.LoginProvider
import java.util.Date

class ClipObjectJsonAdapter(moshi: Moshi) : JsonAdapter<ClipObject>() {
    /**
     * selectName returns a key's position in this list, so this order must stay in step with the
     * numbered branches in fromJson. The key "public" fills isPublic, and each snake_case key
     * fills its camelCase property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "comment", "score", "public",
            "created_at", "updated_at", "uri", "user", "tags", "connected_providers",
            "page")

    /**
     * Shared by id, title and uri. It is typed non-null, so the caller turns any JSON null it
     * returns into a JsonDataException.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * Same String lookup as stringAdapter but typed String?, so a null comment is accepted without
     * error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "comment")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(),
            "score")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(),
            "isPublic")

    /**
     * Shared by created_at and updated_at. How a Date is encoded depends on the adapter registered
     * in the Moshi instance.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
            "createdAt")

    private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(), "user")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tags")

    private val nullableListOfProviderTypeAdapter: JsonAdapter<List<LoginProvider>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, LoginProvider::class.java), emptySet(),
                    "connectedProviders")

    private val nullablePageAdapter: JsonAdapter<Page?> = moshi.adapter(Page::class.java, emptySet(), "page")

    override fun toString(): String = "GeneratedJsonAdapter(ClipObject)"

    override fun fromJson(reader: JsonReader): ClipObject {
        // Each local stays null until its key is read. For a nullable field, an explicit JSON null
        // and an absent key therefore end up looking the same.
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
        // If a key appears more than once, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'id' was null at ${reader.path}")
                1 -> title = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'title' was null at ${reader.path}")
                2 -> comment = nullableStringAdapter.fromJson(reader)
                3 -> score = doubleAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'score' was null at ${reader.path}")
                4 -> isPublic = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'isPublic' was null at ${reader.path}")
                5 -> createdAt = dateAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'createdAt' was null at ${reader.path}")
                6 -> updatedAt = dateAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'updatedAt' was null at ${reader.path}")
                7 -> uri = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'uri' was null at ${reader.path}")
                8 -> user = nullableUserAdapter.fromJson(reader)
                9 -> tags = nullableListOfStringAdapter.fromJson(reader)
                10 -> connectedProviders = nullableListOfProviderTypeAdapter.fromJson(reader)
                11 -> page = nullablePageAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be skipped to keep the reader on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // endObject has already run, so reader.path in the missing-property errors points past
        // this object. score and isPublic are left out here so that the constructor supplies their
        // defaults.
        var result = ClipObject(
                id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
                title = title ?: throw JsonDataException("Required property 'title' missing at ${reader.path}"),
                comment = comment,
                createdAt = createdAt ?: throw JsonDataException("Required property 'createdAt' missing at ${reader.path}"),
                updatedAt = updatedAt ?: throw JsonDataException("Required property 'updatedAt' missing at ${reader.path}"),
                uri = uri ?: throw JsonDataException("Required property 'uri' missing at ${reader.path}"),
                user = user,
                tags = tags,
                connectedProviders = connectedProviders,
                page = page
        )
        // Properties absent from the JSON keep the constructor's defaults.
        result = result.copy(
                score = score ?: result.score,
                isPublic = isPublic ?: result.isPublic
        )
        // Example: JSON with id, title, created_at, updated_at and uri but no score yields a clip
        // whose score is the constructor default, whereas "score": null would already have thrown
        // at the score branch.
        return result
    }

    override fun toJson(writer: JsonWriter, value: ClipObject?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; whether that null appears or the key
        // is dropped depends on the writer's serializeNulls setting.
        writer.beginObject()
        // These key names must match the options table so that the output reads back through
        // fromJson.
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("comment")
        nullableStringAdapter.toJson(writer, value.comment)
        writer.name("score")
        doubleAdapter.toJson(writer, value.score)
        writer.name("public")
        booleanAdapter.toJson(writer, value.isPublic)
        writer.name("created_at")
        dateAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        dateAdapter.toJson(writer, value.updatedAt)
        writer.name("uri")
        stringAdapter.toJson(writer, value.uri)
        writer.name("user")
        nullableUserAdapter.toJson(writer, value.user)
        writer.name("tags")
        nullableListOfStringAdapter.toJson(writer, value.tags)
        writer.name("connected_providers")
        nullableListOfProviderTypeAdapter.toJson(writer, value.connectedProviders)
        writer.name("page")
        nullablePageAdapter.toJson(writer, value.page)
        writer.endObject()
    }
}
