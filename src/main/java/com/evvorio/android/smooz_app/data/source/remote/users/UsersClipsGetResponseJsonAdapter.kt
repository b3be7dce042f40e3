/*
 * Converts the JSON body of a user profile with its clips into a UsersClipsGetResponse and back,
 * using Moshi. The constructor builds one name table and one delegate adapter per value type; both
 * are read-only and shared by every call. fromJson reads the object in a single pass, sends each
 * known key to its delegate, skips unknown keys, and only then checks that every required property
 * was found. toJson writes all seventeen keys in a fixed order, using the same delegates.
 */
package com.evvorio.android.smooz_app.data.source.remote.users

import com.evvorio.android.smooz_app.account.LoginProvider
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UsersClipsGetResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UsersClipsGetResponse>() {

    /**
     * The position of each name here is the index that selectName returns, so the branch numbers
     * in fromJson must follow this order. For example, swapping "email" and "uri" would store each
     * value in the other field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "comment", "email", "uri", "language", "country", "created_at", "updated_at",
        "connected_providers", "profile_image", "followings_count", "followers_count",
        "clips_count", "clip_summaries_count", "clips", "clip_orders"
    )

    /**
     * One Int adapter serves id and the four count fields. Reads through it are checked for null
     * by hand in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Uses the same String type as stringAdapter, but the fields read through it are allowed to be
     * null. A JSON null here becomes a Kotlin null instead of an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "comment")

    /**
     * The list itself may be null. When connected_providers is absent or null, the response gets
     * null rather than an empty list.
     */
    private val nullableListOfProviderTypeAdapter: JsonAdapter<List<LoginProvider>?> = moshi.adapter(Types.newParameterizedType(List::class.java, LoginProvider::class.java), emptySet(), "connectedProvider")

    private val listOfClipObjectAdapter: JsonAdapter<List<ClipObject>> = moshi.adapter(Types.newParameterizedType(List::class.java, ClipObject::class.java), emptySet(), "clips")

    private val listOfClipOrderAdapter: JsonAdapter<List<ClipOrder>> = moshi.adapter(Types.newParameterizedType(List::class.java, ClipOrder::class.java), emptySet(), "clipOrders")

    /**
     * Each local starts as null, meaning "not seen yet". If a key appears twice, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): UsersClipsGetResponse {
        var id: Int? = null
        var name: String? = null
        var comment: String? = null
        var email: String? = null
        var uri: String? = null
        var language: String? = null
        var country: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var connectedProviders: List<LoginProvider>? = null
        var profileImage: String? = null
        var followingsCount: Int? = null
        var followersCount: Int? = null
        var clipsCount: Int? = null
        var clipSummariesCount: Int? = null
        var clips: List<ClipObject>? = null
        var clipOrders: List<ClipOrder>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matched name in options, or -1 for a name that
            // is not in the table.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails right away. For example, {"id":
                // null} throws "Non-null value 'id' was null" with the reader's current path. This
                // is separate from the missing-key check made after the loop.
                0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> name = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
                // comment, email and uri give null whether the key is absent or holds JSON null.
                // Nothing distinguishes the two cases.
                2 -> comment = nullableStringAdapter.fromJson(reader)
                3 -> email = nullableStringAdapter.fromJson(reader)
                4 -> uri = nullableStringAdapter.fromJson(reader)
                5 -> language = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'language' was null at ${reader.path}")
                6 -> country = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'country' was null at ${reader.path}")
                7 -> createdAt = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'createdAt' was null at ${reader.path}")
                8 -> updatedAt = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'updatedAt' was null at ${reader.path}")
                9 -> connectedProviders = nullableListOfProviderTypeAdapter.fromJson(reader)
                10 -> profileImage = nullableStringAdapter.fromJson(reader)
                11 -> followingsCount = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'followingsCount' was null at ${reader.path}")
                12 -> followersCount = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'followersCount' was null at ${reader.path}")
                13 -> clipsCount = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'clipsCount' was null at ${reader.path}")
                14 -> clipSummariesCount = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'clipSummariesCount' was null at ${reader.path}")
                15 -> clips = listOfClipObjectAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'clips' was null at ${reader.path}")
                16 -> clipOrders = listOfClipOrderAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'clipOrders' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required-field checks run only after the whole object has been read, so a missing key is
        // reported with the path after the object ends.
        reader.endObject()

        // Any required key never seen throws here. For example, a body lacking "clips" but
        // otherwise complete passes the loop and then fails with "Required property 'clips'
        // missing". The connected_providers value goes to the constructor parameter
        // connectedProvider.
        return UsersClipsGetResponse(
            id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
            comment = comment,
            email = email,
            uri = uri,
            language = language ?: throw JsonDataException("Required property 'language' missing at ${reader.path}"),
            country = country ?: throw JsonDataException("Required property 'country' missing at ${reader.path}"),
            createdAt = createdAt ?: throw JsonDataException("Required property 'createdAt' missing at ${reader.path}"),
            updatedAt = updatedAt ?: throw JsonDataException("Required property 'updatedAt' missing at ${reader.path}"),
            connectedProvider = connectedProviders,
            profileImage = profileImage,
            followingsCount = followingsCount ?: throw JsonDataException("Required property 'followingsCount' missing at ${reader.path}"),
            followersCount = followersCount ?: throw JsonDataException("Required property 'followersCount' missing at ${reader.path}"),
            clipsCount = clipsCount ?: throw JsonDataException("Required property 'clipsCount' missing at ${reader.path}"),
            clipSummariesCount = clipSummariesCount ?: throw JsonDataException("Required property 'clipSummariesCount' missing at ${reader.path}"),
            clips = clips ?: throw JsonDataException("Required property 'clips' missing at ${reader.path}"),
            clipOrders = clipOrders ?: throw JsonDataException("Required property 'clipOrders' missing at ${reader.path}")
        )
    }

    /**
     * A null top-level value is rejected rather than written as JSON null. Callers wanting nulls
     * must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: UsersClipsGetResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including nullable ones, in the same order as the options table.
        // Timestamps are written back as the plain strings that were read.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("comment")
        nullableStringAdapter.toJson(writer, value.comment)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("uri")
        nullableStringAdapter.toJson(writer, value.uri)
        writer.name("language")
        stringAdapter.toJson(writer, value.language)
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.name("created_at")
        stringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        stringAdapter.toJson(writer, value.updatedAt)
        writer.name("connected_providers")
        nullableListOfProviderTypeAdapter.toJson(writer, value.connectedProvider)
        writer.name("profile_image")
        nullableStringAdapter.toJson(writer, value.profileImage)
        writer.name("followings_count")
        intAdapter.toJson(writer, value.followingsCount)
        writer.name("followers_count")
        intAdapter.toJson(writer, value.followersCount)
        writer.name("clips_count")
        intAdapter.toJson(writer, value.clipsCount)
        writer.name("clip_summaries_count")
        intAdapter.toJson(writer, value.clipSummariesCount)
        writer.name("clips")
        listOfClipObjectAdapter.toJson(writer, value.clips)
        writer.name("clip_orders")
        listOfClipOrderAdapter.toJson(writer, value.clipOrders)
        writer.endObject()
    }

    /**
     * Reports a fixed label naming the target type.
     */
    override fun toString(): String = "GeneratedJsonAdapter(UsersClipsGetResponse)"
}
