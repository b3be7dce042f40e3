/*
 * Reads and writes a user's clip-sync response: profile fields, counts, two timestamps, connected
 * providers and three lists of clip records. fromJson matches each key against an 18-entry options
 * table and parses its value with one of eight delegate adapters created in the constructor. After
 * closing the object it builds the response. Thirteen fields are required, and only comment,
 * email, uri, connected_providers and profile_image may be absent or null. The JSON format of
 * dates, providers and list elements comes from whichever adapters the supplied Moshi instance
 * resolves for those types. toJson writes the same eighteen keys in table order.
 */
package com.evvorio.android.smooz_app.data.source.remote.users

import com.evvorio.android.smooz_app.account.LoginProvider
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

@Suppress(
    "IMPLICIT_CAST_TO_ANY",
    "DEPRECATED_JAVA_ANNOTATION",
    "NAME_SHADOWING",
    "REDUNDANT_ELSE_IN_WHEN",
    "RemoveExplicitTypeArguments",
    "SpellCheckingInspection",
    "JSON_FORMAT_REDUNDANT"
)
class UsersClipsSyncGetResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UsersClipsSyncGetResponse>() {
    /**
     * The branch numbers in fromJson are positions in this list. For example, "created_at" is 7
     * and "clip_orders" is 17, so any insertion or reordering here must be matched in the when.
     */
    private val options = JsonReader.Options.of("id", "name", "comment", "email", "uri", "language",
    "country", "created_at", "updated_at", "connected_providers", "profile_image",
    "followings_count", "followers_count", "clips_count", "clip_summaries_count", "clips",
    "deleted_clips", "clip_orders")
    /**
     * Shared by id and the four count fields. Unlike in User, id is parsed as an Int here.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "comment")
    /**
     * Moshi has no built-in adapter for java.util.Date, so building this adapter needs a Moshi
     * instance that has one registered. Without it, construction of this class fails.
     */
    private val dateAdapter = moshi.adapter<Date>(Date::class.java, emptySet(), "createdAt")
    /**
     * Types.newParameterizedType creates the runtime type List<LoginProvider>. Moshi then supplies
     * a collection adapter that parses each element as a LoginProvider. Because the list is
     * nullable, an absent key and a JSON null both leave the property null.
     */
    private val nullableListOfProviderTypeAdapter = moshi.adapter<List<LoginProvider>?>(Types.newParameterizedType(List::class.java, LoginProvider::class.java), emptySet(), "connectedProvider")
    /**
     * The three list adapters are non-null. An empty JSON array is accepted and gives an empty
     * list, but null is rejected in fromJson.
     */
    private val listOfClipObjectAdapter = moshi.adapter<List<ClipObject>>(Types.newParameterizedType(List::class.java, ClipObject::class.java), emptySet(), "clips")
    private val listOfDeletedClipObjectAdapter = moshi.adapter<List<DeletedClipObject>>(Types.newParameterizedType(List::class.java, DeletedClipObject::class.java), emptySet(), "deletedClips")
    private val listOfClipOrderAdapter = moshi.adapter<List<ClipOrder>>(Types.newParameterizedType(List::class.java, ClipOrder::class.java), emptySet(), "clipOrders")
    override fun fromJson(reader: JsonReader): UsersClipsSyncGetResponse {
        var id: Int? = null
        var name: String? = null
        var comment: String? = null
        var email: String? = null
        var uri: String? = null
        var language: String? = null
        var country: String? = null
        var createdAt: Date? = null
        var updatedAt: Date? = null
        var connectedProvider: List<LoginProvider>? = null
        var profileImage: String? = null
        var followingsCount: Int? = null
        var followersCount: Int? = null
        var clipsCount: Int? = null
        var clipSummariesCount: Int? = null
        var clips: List<ClipObject>? = null
        var deletedClips: List<DeletedClipObject>? = null
        var clipOrders: List<ClipOrder>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at " + reader.path)
                1 -> name = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'name' was null at " + reader.path)
                2 -> comment = nullableStringAdapter.fromJson(reader)
                3 -> email = nullableStringAdapter.fromJson(reader)
                4 -> uri = nullableStringAdapter.fromJson(reader)
                // language and country are non-null strings, whereas comment, email and uri above
                // accept null.
                5 -> language = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'language' was null at " + reader.path)
                6 -> country = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'country' was null at " + reader.path)
                // An explicit null timestamp fails immediately. A missing timestamp fails later,
                // in the required checks.
                7 -> createdAt = dateAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'createdAt' was null at " + reader.path)
                8 -> updatedAt = dateAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'updatedAt' was null at " + reader.path)
                // The key "connected_providers" fills the property connectedProvider.
                9 -> connectedProvider = nullableListOfProviderTypeAdapter.fromJson(reader)
                10 -> profileImage = nullableStringAdapter.fromJson(reader)
                11 -> followingsCount = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'followingsCount' was null at " + reader.path)
                12 -> followersCount = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'followersCount' was null at " + reader.path)
                13 -> clipsCount = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'clipsCount' was null at " + reader.path)
                14 -> clipSummariesCount = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'clipSummariesCount' was null at " + reader.path)
                // A null list for clips, deleted_clips or clip_orders throws here, with the reader
                // path.
                15 -> clips = listOfClipObjectAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'clips' was null at " + reader.path)
                16 -> deletedClips = listOfDeletedClipObjectAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'deletedClips' was null at " + reader.path)
                17 -> clipOrders = listOfClipOrderAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'clipOrders' was null at " + reader.path)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped name-first and then value, so new server fields do
                    // not break parsing. A repeated known key keeps its last value.
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the checks, so a missing-field error is raised only after
        // the whole object has been read.
        reader.endObject()
        // Kotlin evaluates named arguments in the order they are written, so only the first
        // missing required field is reported. For example, if both name and clips are absent, the
        // exception mentions 'name'.
        return UsersClipsSyncGetResponse(
                id = id ?: throw JsonDataException("Required property 'id' missing at " + reader.path),
                name = name ?: throw JsonDataException("Required property 'name' missing at " + reader.path),
                comment = comment,
                email = email,
                uri = uri,
                language = language ?: throw JsonDataException("Required property 'language' missing at " + reader.path),
                country = country ?: throw JsonDataException("Required property 'country' missing at " + reader.path),
                createdAt = createdAt ?: throw JsonDataException("Required property 'createdAt' missing at " + reader.path),
                updatedAt = updatedAt ?: throw JsonDataException("Required property 'updatedAt' missing at " + reader.path),
                connectedProvider = connectedProvider,
                profileImage = profileImage,
                followingsCount = followingsCount ?: throw JsonDataException("Required property 'followingsCount' missing at " + reader.path),
                followersCount = followersCount ?: throw JsonDataException("Required property 'followersCount' missing at " + reader.path),
                clipsCount = clipsCount ?: throw JsonDataException("Required property 'clipsCount' missing at " + reader.path),
                clipSummariesCount = clipSummariesCount ?: throw JsonDataException("Required property 'clipSummariesCount' missing at " + reader.path),
                clips = clips ?: throw JsonDataException("Required property 'clips' missing at " + reader.path),
                deletedClips = deletedClips ?: throw JsonDataException("Required property 'deletedClips' missing at " + reader.path),
                clipOrders = clipOrders ?: throw JsonDataException("Required property 'clipOrders' missing at " + reader.path)
        )
    }

    /**
     * Null is rejected. A nullable response needs this adapter wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, response: UsersClipsSyncGetResponse?) {
        if (response == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written with the same spellings as the options table, so fromJson can read back
        // every key that is written here. How dates and providers are formatted is up to their
        // delegate adapters.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, response.id)
        writer.name("name")
        stringAdapter.toJson(writer, response.name)
        writer.name("comment")
        nullableStringAdapter.toJson(writer, response.comment)
        writer.name("email")
        nullableStringAdapter.toJson(writer, response.email)
        writer.name("uri")
        nullableStringAdapter.toJson(writer, response.uri)
        writer.name("language")
        stringAdapter.toJson(writer, response.language)
        writer.name("country")
        stringAdapter.toJson(writer, response.country)
        writer.name("created_at")
        dateAdapter.toJson(writer, response.createdAt)
        writer.name("updated_at")
        dateAdapter.toJson(writer, response.updatedAt)
        writer.name("connected_providers")
        // A null provider list is written as a name with a null value. Whether that pair is
        // emitted depends on the writer's serializeNulls setting.
        nullableListOfProviderTypeAdapter.toJson(writer, response.connectedProvider)
        writer.name("profile_image")
        nullableStringAdapter.toJson(writer, response.profileImage)
        writer.name("followings_count")
        intAdapter.toJson(writer, response.followingsCount)
        writer.name("followers_count")
        intAdapter.toJson(writer, response.followersCount)
        writer.name("clips_count")
        intAdapter.toJson(writer, response.clipsCount)
        writer.name("clip_summaries_count")
        intAdapter.toJson(writer, response.clipSummariesCount)
        writer.name("clips")
        // Each list is written as a JSON array, with every element passed through the element
        // adapter that Moshi resolved for its type.
        listOfClipObjectAdapter.toJson(writer, response.clips)
        writer.name("deleted_clips")
        listOfDeletedClipObjectAdapter.toJson(writer, response.deletedClips)
        writer.name("clip_orders")
        listOfClipOrderAdapter.toJson(writer, response.clipOrders)
        writer.endObject()
    }

    /**
     * 52 is only the builder's initial capacity. The result is
     * "GeneratedJsonAdapter(UsersClipsSyncGetResponse)".
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(")
        append("UsersClipsSyncGetResponse")
        append(')')
    }
}
