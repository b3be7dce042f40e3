/*
 * Converts a User to and from a JSON object with Moshi, mapping snake_case keys onto the six
 * properties. fromJson reads the object in a single pass: it matches each key against the options
 * table by index and hands the value to one of three delegate adapters. It builds the User only
 * after the object is closed, and throws JsonDataException for any required field that is still
 * unset. toJson writes all six keys in a fixed order. The options table and the adapters are
 * created once per instance and reused on every call.
 */
package com.evvorio.android.smooz_app.data.source.remote.users

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress(
    "IMPLICIT_CAST_TO_ANY",
    "DEPRECATED_JAVA_ANNOTATION",
    "NAME_SHADOWING",
    "REDUNDANT_ELSE_IN_WHEN",
    "RemoveExplicitTypeArguments",
    "SpellCheckingInspection",
    "JSON_FORMAT_REDUNDANT"
)
class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    /**
     * selectName returns the position of a key in this list, and the when branches in fromJson
     * depend on those positions. For example, "followings_count" is index 3, so inserting or
     * reordering a name here shifts every later branch.
     */
    private val options = JsonReader.Options.of("id", "name", "profile_image", "followings_count",
    "followers_count", "clips_count")
    /**
     * A JSON null for id is turned into a JsonDataException by the elvis in fromJson. It is not
     * kept as null.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    /**
     * Shared by name and profile_image. For either key, an explicit null and an absent key both
     * leave the property null.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "name")
    /**
     * Int::class.javaPrimitiveType is never null for Int, so the !! cannot throw. One instance
     * serves all three count fields.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "followingsCount")
    override fun fromJson(reader: JsonReader): User {
        // Every local starts as null, so after the loop null means the key was absent. For id and
        // the counts, an explicit JSON null has already thrown inside the loop.
        var id: String? = null
        var name: String? = null
        var profileImage: String? = null
        var followingsCount: Int? = null
        var followersCount: Int? = null
        var clipsCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for id fails right here, with the reader path of the offending
                // value. A missing id is caught later, when the User is built.
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at " + reader.path)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> profileImage = nullableStringAdapter.fromJson(reader)
                3 -> followingsCount = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'followingsCount' was null at " + reader.path)
                4 -> followersCount = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'followersCount' was null at " + reader.path)
                5 -> clipsCount = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'clipsCount' was null at " + reader.path)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name is skipped first and then its value, so the reader lands on the
                    // next key. Unknown keys are ignored rather than rejected. If a known key
                    // appears twice, the last value wins because each branch simply reassigns.
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the required checks run. A missing key is therefore reported
        // only after the whole object has been consumed.
        reader.endObject()
        // name and profileImage may be null here. Each of the other four fields throws "Required
        // property … missing" if it was never seen.
        return User(
                id = id ?: throw JsonDataException("Required property 'id' missing at " + reader.path),
                name = name,
                profileImage = profileImage,
                followingsCount = followingsCount ?: throw JsonDataException("Required property 'followingsCount' missing at " + reader.path),
                followersCount = followersCount ?: throw JsonDataException("Required property 'followersCount' missing at " + reader.path),
                clipsCount = clipsCount ?: throw JsonDataException("Required property 'clipsCount' missing at " + reader.path)
        )
    }

    /**
     * Null is rejected with a NullPointerException. Callers that need to write a nullable User
     * must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: User?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is emitted, including name and profile_image when they are null. Whether such
        // a null pair actually appears in the output depends on the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("profile_image")
        nullableStringAdapter.toJson(writer, value.profileImage)
        writer.name("followings_count")
        intAdapter.toJson(writer, value.followingsCount)
        writer.name("followers_count")
        intAdapter.toJson(writer, value.followersCount)
        writer.name("clips_count")
        intAdapter.toJson(writer, value.clipsCount)
        writer.endObject()
    }

    /**
     * 36 is only the builder's initial capacity. The result is "GeneratedJsonAdapter(User)".
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("User")
        append(')')
    }
}
