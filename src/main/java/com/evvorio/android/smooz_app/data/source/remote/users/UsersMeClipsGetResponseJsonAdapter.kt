/*
 * Converts UsersMeClipsGetResponse to and from JSON with Moshi's streaming reader and writer.
 * fromJson matches each snake_case key against a fixed options table, and the index it gets
 * selects the field to fill. It collects the values in nullable locals and checks the required
 * ones only after the object closes. toJson writes the same sixteen keys in the same order,
 * reusing the shared per-type adapters built in the constructor.
 */
package com.evvorio.android.smooz_app.data.source.remote.users

import com.evvorio.android.smooz_app.account.LoginProvider
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UsersMeClipsGetResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UsersMeClipsGetResponse>() {
    /**
     * The index of each name here is the when-branch number in fromJson, so inserting or
     * reordering a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "comment", "email",
        "uri", "language", "country", "created_at", "updated_at", "connected_providers", "profile_image",
        "followings_count", "followers_count", "clips_count", "clip_summaries_count", "clips"
    )

    /**
     * A single adapter per type serves every field of that type; the last argument here names only
     * the first field that uses it.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "comment")
    private val nullableListOfProviderTypeAdapter = moshi
        .adapter<List<LoginProvider>?>(Types.newParameterizedType(List::class.java, LoginProvider::class.java), emptySet(), "connectedProvider")
    private val listOfClipObjectAdapter = moshi
        .adapter<List<ClipObject>>(Types.newParameterizedType(List::class.java, ClipObject::class.java), emptySet(), "clips")

    /**
     * Input that is not a JSON object fails at beginObject. Keys may come in any order, and for a
     * repeated key the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): UsersMeClipsGetResponse {
        reader.beginObject()
        // All locals start null so that "absent" can be told apart after the loop; a nullable
        // field that never appears stays null.
        var id: Int? = null
        var name: String? = null
        var comment: String? = null
        var email: String? = null
        var uri: String? = null
        var language: String? = null
        var country: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var connectedProvider: List<LoginProvider>? = null
        var profileImage: String? = null
        var followingsCount: Int? = null
        var followersCount: Int? = null
        var clipsCount: Int? = null
        var clipSummariesCount: Int? = null
        var clips: List<ClipObject>? = null
        while (reader.hasNext()) {
            // selectName returns the index in options, or -1 for a key not in the table.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails right away with "was null". For
                // example, {"id":null} throws before any later key is read.
                0->id = intAdapter.fromJson(reader) ?:throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1->name = stringAdapter.fromJson(reader) ?:throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
                2->comment = nullableStringAdapter.fromJson(reader)
                3->email = nullableStringAdapter.fromJson(reader)
                4->uri = nullableStringAdapter.fromJson(reader)
                5->language = stringAdapter.fromJson(reader) ?:throw JsonDataException("Non-null value 'language' was null at ${reader.path}")
                6->country = stringAdapter.fromJson(reader) ?:throw JsonDataException("Non-null value 'country' was null at ${reader.path}")
                7->createdAt = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'createdAt' was null at ${reader.path}")
                8->updatedAt = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'updatedAt' was null at ${reader.path}")
                // Nullable fields accept JSON null, and that null is stored as is.
                9->connectedProvider = nullableListOfProviderTypeAdapter.fromJson(reader)
                10->profileImage = nullableStringAdapter.fromJson(reader)
                11->followingsCount = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'followingsCount' was null at ${reader.path}")
                12->followersCount = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'followersCount' was null at ${reader.path}")
                13->clipsCount = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'clipsCount' was null at ${reader.path}")
                14->clipSummariesCount = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'clipSummariesCount' was null at ${reader.path}")
                15->clips = listOfClipObjectAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'clips' was null at ${reader.path}")
                -1-> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader is left positioned after this object for any
        // enclosing parser.
        reader.endObject()
        // Missing required keys are found here in argument order. If both id and language are
        // absent, only the 'id' error is thrown.
        return UsersMeClipsGetResponse(
            id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
            comment,
            email,
            uri,
            language ?: throw JsonDataException("Required property 'language' missing at ${reader.path}"),
            country ?: throw JsonDataException("Required property 'country' missing at ${reader.path}"),
            createdAt ?: throw JsonDataException("Required property 'createdAt' missing at ${reader.path}"),
            updatedAt ?: throw JsonDataException("Required property 'updatedAt' missing at ${reader.path}"),
            connectedProvider,
            profileImage,
            followingsCount ?: throw JsonDataException("Required property 'followingsCount' missing at ${reader.path}"),
            followersCount ?: throw JsonDataException("Required property 'followersCount' missing at ${reader.path}"),
            clipsCount ?: throw JsonDataException("Required property 'clipsCount' missing at ${reader.path}"),
            clipSummariesCount ?: throw JsonDataException("Required property 'clipSummariesCount' missing at ${reader.path}"),
            clips ?: throw JsonDataException("Required property 'clips' missing at ${reader.path}")
        )
    }

    /**
     * Writes every key, including the nullable ones, in the same order that options lists them.
     */
    override fun toJson(writer: JsonWriter, value: UsersMeClipsGetResponse?) {
        if (value == null) {
            // A null top-level value is rejected; the message points to nullSafe() for writing
            // nullable values.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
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
        nullableListOfProviderTypeAdapter.toJson(writer, value.connectedProviders)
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
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UsersMeClipsGetResponse)"
}
