/*
 * Converts Account objects to and from JSON objects with sixteen known keys. Each value goes to an
 * Int, String or List<LoginProvider> adapter, obtained from the Moshi instance once at
 * construction. Reading collects each field into a nullable local and then builds the Account. It
 * throws JsonDataException when a required value is explicitly null or absent, while name,
 * comment, email, uri, createdAt, updatedAt and profileImage may be null or missing. Writing emits
 * all sixteen keys in a fixed order.
 */
package com.evvorio.android.smooz_app.data.source.local.model

import com.evvorio.android.smooz_app.account.LoginProvider
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class AccountJsonAdapter(moshi: Moshi) : JsonAdapter<Account>() {
    private val options: JsonReader.Options

    private val intAdapter: JsonAdapter<Int>

    private val nullableStringAdapter: JsonAdapter<String?>

    private val stringAdapter: JsonAdapter<String>

    private val mutableListOfProviderTypeAdapter: JsonAdapter<List<LoginProvider>>

    init {
        // The position of each name here is the index that selectName returns, so the when
        // branches in fromJson depend on this order; inserting a name shifts every later branch.
        val options = JsonReader.Options.of(
            "id", "name", "comment", "email", "uri", "language", "country",
            "createdAt", "updatedAt", "connectedProvider", "profileImage",
            "followingsCount", "followersCount", "clipsCount", "clipSummariesCount",
            "token"
        )
        this.options = options

        // A single Int adapter serves id and all four count fields; the property name passed only
        // labels this lookup.
        val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
        this.intAdapter = intAdapter

        // Both String adapters are looked up for the same type; they differ only in how fromJson
        // treats a null result, which it rejects for language, country and token.
        val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "name")
        this.nullableStringAdapter = nullableStringAdapter

        val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "language")
        this.stringAdapter = stringAdapter

        // Built for the parameterized type List<LoginProvider>, so list elements are decoded as
        // LoginProvider values rather than untyped ones.
        val mutableListOfProviderTypeAdapter = moshi.adapter<List<LoginProvider>>(
            Types.newParameterizedType(
                List::class.java,
                LoginProvider::class.java
            ), emptySet(), "connectedProvider"
        )
        this.mutableListOfProviderTypeAdapter = mutableListOfProviderTypeAdapter
    }

    /**
     * Keys may arrive in any order; if a key appears twice, the later value replaces the earlier
     * one.
     */
    override fun fromJson(reader: JsonReader): Account {
        reader.beginObject()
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
        var token: String? = null
        while (reader.hasNext()) {
            // selectName returns the index of the matched name in options, or -1 for any other
            // key.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown name and its whole value are skipped, so extra fields do
                    // not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for a required field fails at once, reporting the JSON path
                // where it occurred.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                // Optional fields stay null both when the value is null and when the key is
                // absent.
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> comment = nullableStringAdapter.fromJson(reader)
                3 -> email = nullableStringAdapter.fromJson(reader)
                4 -> uri = nullableStringAdapter.fromJson(reader)
                5 -> language = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'language' was null at ${reader.path}")
                6 -> country = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'country' was null at ${reader.path}")
                7 -> createdAt = nullableStringAdapter.fromJson(reader)
                8 -> updatedAt = nullableStringAdapter.fromJson(reader)
                9 -> connectedProvider = mutableListOfProviderTypeAdapter.fromJson(reader)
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
            }
        }
        reader.endObject()
        // Required fields that are still null here were never present. For example, an object with
        // every key except token throws "Required property 'token' missing".
        return Account(
            id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            name = name,
            comment = comment,
            email = email,
            uri = uri,
            language = language
                ?: throw JsonDataException("Required property 'language' missing at ${reader.path}"),
            country = country
                ?: throw JsonDataException("Required property 'country' missing at ${reader.path}"),
            createdAt = createdAt,
            updatedAt = updatedAt,
            connectedProvider = connectedProvider
                ?: throw JsonDataException("Required property 'connectedProvider' missing at ${reader.path}"),
            profileImage = profileImage,
            followingsCount = followingsCount
                ?: throw JsonDataException("Required property 'followingsCount' missing at ${reader.path}"),
            followersCount = followersCount
                ?: throw JsonDataException("Required property 'followersCount' missing at ${reader.path}"),
            clipsCount = clipsCount
                ?: throw JsonDataException("Required property 'clipsCount' missing at ${reader.path}"),
            clipSummariesCount = clipSummariesCount
                ?: throw JsonDataException("Required property 'clipSummariesCount' missing at ${reader.path}"),
            token = token
                ?: throw JsonDataException("Required property 'token' missing at ${reader.path}")
        )
    }

    /**
     * Writes every key, including the optional ones, whose null values are handed to the nullable
     * String adapter rather than left out here.
     */
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Account?) {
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
        writer.name("createdAt")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updatedAt")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("connectedProvider")
        mutableListOfProviderTypeAdapter.toJson(writer, value.connectedProvider)
        writer.name("profileImage")
        nullableStringAdapter.toJson(writer, value.profileImage)
        writer.name("followingsCount")
        intAdapter.toJson(writer, value.followingsCount)
        writer.name("followersCount")
        intAdapter.toJson(writer, value.followersCount)
        writer.name("clipsCount")
        intAdapter.toJson(writer, value.clipsCount)
        writer.name("clipSummariesCount")
        intAdapter.toJson(writer, value.clipSummariesCount)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }

    /**
     * Names the adapter and its target type when the adapter is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Account)"
    }
}
