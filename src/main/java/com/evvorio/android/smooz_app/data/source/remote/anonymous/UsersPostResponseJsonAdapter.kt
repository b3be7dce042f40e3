/*
 * Converts UsersPostResponse to and from JSON with Moshi, mapping snake_case keys to the model's
 * sixteen constructor arguments. fromJson reads an object key by key into local nullable
 * variables, dispatching on each key's index in one options table, then builds the model, throwing
 * JsonDataException when a required field was absent or explicitly null. toJson writes the same
 * sixteen keys back in the same order. Four shared sub-adapters, created once from the supplied
 * Moshi instance, handle the Int, nullable String, String and List<LoginProvider> values.
 */
package com.evvorio.android.smooz_app.data.source.remote.anonymous

import com.evvorio.android.smooz_app.account.LoginProvider
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UsersPostResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UsersPostResponse>() {
    /**
     * selectName returns a position in this list, and the when branches in fromJson are numbered
     * by it, so inserting or reordering a key here requires renumbering those branches; for
     * example "token" is index 15.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "name",
            "comment",
            "email",
            "uri",
            "language",
            "country",
            "created_at",
            "updated_at",
            "connected_providers",
            "profile_image",
            "followings_count",
            "followers_count",
            "clips_count",
            "clip_summaries_count",
            "token")

    /**
     * Shared by id and the four count fields; each of those reads turns a null result into
     * JsonDataException.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
            emptySet(), "id")

    /**
     * Used for name, comment, email, uri and profile_image, which may be null or absent and reach
     * the model as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "name")

    /**
     * Used for the non-null text fields language, country, created_at, updated_at and token.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "language")

    /**
     * Parses connected_providers as a list whose elements go through whatever LoginProvider
     * adapter this Moshi instance resolves.
     */
    private val listOfProviderTypeAdapter: JsonAdapter<List<LoginProvider>> = moshi.adapter<List<LoginProvider>>(Types.newParameterizedType(
            List::class.java, LoginProvider::class.java), emptySet(), "connectedProvider")

    override fun fromJson(reader: JsonReader): UsersPostResponse {
        // Every field starts as null so that after the loop an unseen key can be detected; an
        // absent optional field simply stays null.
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
        var token: String? = null
        // The input must be a JSON object; the loop below runs until its closing brace.
        reader.beginObject()
        while (reader.hasNext()) {
            // A known key maps to its options index, and any other key to -1. If a key repeats,
            // the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> comment = nullableStringAdapter.fromJson(reader)
                3 -> email = nullableStringAdapter.fromJson(reader)
                4 -> uri = nullableStringAdapter.fromJson(reader)
                // A present but null value fails here with a "was null" message, while an absent
                // key fails after the loop with "missing"; for {"language":null} the first message
                // is thrown.
                5 -> language = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'language' was null at ${reader.path}")
                6 -> country = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'country' was null at ${reader.path}")
                7 -> createdAt = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'createdAt' was null at ${reader.path}")
                8 -> updatedAt = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'updatedAt' was null at ${reader.path}")
                9 -> connectedProviders = listOfProviderTypeAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'connectedProvider' was null at ${reader.path}")
                10 -> profileImage = nullableStringAdapter.fromJson(reader)
                11 -> followingsCount = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'followingsCount' was null at ${reader.path}")
                12 -> followersCount = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'followersCount' was null at ${reader.path}")
                13 -> clipsCount = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'clipsCount' was null at ${reader.path}")
                14 -> clipSummariesCount = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'clipSummariesCount' was null at ${reader.path}")
                15 -> token = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'token' was null at ${reader.path}")
                -1 -> {
                    // Unknown keys are dropped together with their whole value, nested objects
                    // included, so extra fields in the response do not cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before the required-field checks below run.
        reader.endObject()
        // Required fields are checked in argument order, so when both id and token are missing
        // only the id error is thrown; the nullable fields are passed through as read.
        return UsersPostResponse(id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
                name,
                comment,
                email,
                uri,
                language
                        ?: throw JsonDataException("Required property 'language' missing at ${reader.path}"),
                country
                        ?: throw JsonDataException("Required property 'country' missing at ${reader.path}"),
                createdAt
                        ?: throw JsonDataException("Required property 'createdAt' missing at ${reader.path}"),
                updatedAt
                        ?: throw JsonDataException("Required property 'updatedAt' missing at ${reader.path}"),
                connectedProviders
                        ?: throw JsonDataException("Required property 'connectedProvider' missing at ${reader.path}"),
                profileImage,
                followingsCount
                        ?: throw JsonDataException("Required property 'followingsCount' missing at ${reader.path}"),
                followersCount
                        ?: throw JsonDataException("Required property 'followersCount' missing at ${reader.path}"),
                clipsCount
                        ?: throw JsonDataException("Required property 'clipsCount' missing at ${reader.path}"),
                clipSummariesCount
                        ?: throw JsonDataException("Required property 'clipSummariesCount' missing at ${reader.path}"),
                token
                        ?: throw JsonDataException("Required property 'token' missing at ${reader.path}"))
    }

    /**
     * Writes the sixteen keys under the same snake_case names fromJson matches, so output of this
     * method can be parsed back by it.
     */
    override fun toJson(writer: JsonWriter, value: UsersPostResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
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
        listOfProviderTypeAdapter.toJson(writer, value.connectedProviders)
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
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }

    override fun toString(): String {
        // Gives a readable label for this adapter in logs and debugger output.
        return "GeneratedJsonAdapter(${"UsersPostResponse"})"
    }
}
