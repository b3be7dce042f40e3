/*
 * Converts SignUpPostResponse to and from JSON with Moshi, mapping snake_case keys such as
 * created_at onto the Kotlin properties. Reading walks the object once, matching each key by its
 * position in options and storing the value in a nullable local. Only after the closing brace does
 * it check that every required field arrived and then build the response. Writing emits the
 * sixteen keys in a fixed order. The delegate adapters for Int, String, nullable String and
 * List<LoginProvider> are resolved from the Moshi instance once, when the adapter is constructed.
 */
package com.evvorio.android.smooz_app.data.source.remote.signup

import com.evvorio.android.smooz_app.account.LoginProvider
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("NAME_SHADOWING", "DEPRECATION")
class SignUpPostResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SignUpPostResponse>() {
  /**
   * Key order matters: selectName returns the index of the matched key, so position 0 is id and
   * position 15 is token, and the when branches in fromJson rely on exactly this order; inserting
   * a key shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "comment",
      "email", "uri", "language", "country", "created_at", "updated_at", "connected_providers",
      "profile_image", "followings_count", "followers_count", "clips_count",
      "clip_summaries_count", "token")

  /**
   * The last argument names a property only for error messages; this one Int adapter serves id and
   * all four count fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Used for name, comment, email, uri and profile_image, the five fields that may be JSON null or
   * absent.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Same underlying String adapter as above, but fields read through it (language, country,
   * created_at, updated_at, token) throw on null in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "language")

  /**
   * Builds the List<LoginProvider> type at runtime, because a plain class literal cannot carry the
   * element type; each element is mapped by whatever adapter the Moshi instance has for
   * LoginProvider.
   */
  private val listOfProviderTypeAdapter: JsonAdapter<List<LoginProvider>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LoginProvider::class.java),
      emptySet(), "connectedProvider")

  /**
   * Values are collected into nullable locals because JSON keys may arrive in any order; a local
   * that is still null after the loop means its key never appeared.
   */
  override fun fromJson(reader: JsonReader): SignUpPostResponse {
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
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options, so extra fields sent by the server do
      // not break parsing.
      when (reader.selectName(options)) {
        0 -> {
          // A required key present with an explicit JSON null fails here, at that value's path,
          // while a key that is missing entirely fails later, in the constructor call.
          id = intAdapter.fromJson(reader)
              ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        }
        // Nullable fields accept both null and absence; if a key repeats, the later value
        // overwrites the earlier one.
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> comment = nullableStringAdapter.fromJson(reader)
        3 -> email = nullableStringAdapter.fromJson(reader)
        4 -> uri = nullableStringAdapter.fromJson(reader)
        5 -> {
          language = stringAdapter.fromJson(reader)
              ?: throw JsonDataException("Non-null value 'language' was null at ${reader.path}")
        }
        6 -> {
          country = stringAdapter.fromJson(reader)
              ?: throw JsonDataException("Non-null value 'country' was null at ${reader.path}")
        }
        7 -> {
          createdAt = stringAdapter.fromJson(reader)
              ?: throw JsonDataException("Non-null value 'createdAt' was null at ${reader.path}")
        }
        8 -> {
          updatedAt = stringAdapter.fromJson(reader)
              ?: throw JsonDataException("Non-null value 'updatedAt' was null at ${reader.path}")
        }
        9 -> {
          connectedProvider = listOfProviderTypeAdapter.fromJson(reader)
              ?: throw JsonDataException("Non-null value 'connectedProvider' was null at ${reader.path}")
        }
        10 -> profileImage = nullableStringAdapter.fromJson(reader)
        11 -> {
          followingsCount = intAdapter.fromJson(reader)
              ?: throw JsonDataException("Non-null value 'followingsCount' was null at ${reader.path}")
        }
        12 -> {
          followersCount = intAdapter.fromJson(reader)
              ?: throw JsonDataException("Non-null value 'followersCount' was null at ${reader.path}")
        }
        13 -> {
          clipsCount = intAdapter.fromJson(reader)
              ?: throw JsonDataException("Non-null value 'clipsCount' was null at ${reader.path}")
        }
        14 -> {
          clipSummariesCount = intAdapter.fromJson(reader)
              ?: throw JsonDataException("Non-null value 'clipSummariesCount' was null at ${reader.path}")
        }
        15 -> {
          token = stringAdapter.fromJson(reader)
              ?: throw JsonDataException("Non-null value 'token' was null at ${reader.path}")
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested objects or arrays included, leaving the
          // reader at the next name.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader is positioned past this object for whoever reads
    // next.
    reader.endObject()
    // Arguments are passed by position, so their order must match the SignUpPostResponse
    // constructor; for example, a body with every key except token passes the loop and then throws
    // "Required property 'token' missing".
    return SignUpPostResponse(
        id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        name,
        comment,
        email,
        uri,
        language ?: throw JsonDataException("Required property 'language' missing at ${reader.path}"),
        country ?: throw JsonDataException("Required property 'country' missing at ${reader.path}"),
        createdAt ?: throw JsonDataException("Required property 'createdAt' missing at ${reader.path}"),
        updatedAt ?: throw JsonDataException("Required property 'updatedAt' missing at ${reader.path}"),
        connectedProvider ?: throw JsonDataException("Required property 'connectedProvider' missing at ${reader.path}"),
        profileImage,
        followingsCount ?: throw JsonDataException("Required property 'followingsCount' missing at ${reader.path}"),
        followersCount ?: throw JsonDataException("Required property 'followersCount' missing at ${reader.path}"),
        clipsCount ?: throw JsonDataException("Required property 'clipsCount' missing at ${reader.path}"),
        clipSummariesCount ?: throw JsonDataException("Required property 'clipSummariesCount' missing at ${reader.path}"),
        token ?: throw JsonDataException("Required property 'token' missing at ${reader.path}")
        )
  }

  /**
   * Writes the keys in the same order as options, using the same key names that reading accepts; a
   * null value is refused, not written.
   */
  override fun toJson(writer: JsonWriter, value: SignUpPostResponse?) {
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
    listOfProviderTypeAdapter.toJson(writer, value.connectedProvider)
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

  /**
   * Gives a readable name when the adapter is printed, for example in logs.
   */
  override fun toString(): String = "GeneratedJsonAdapter(SignUpPostResponse)"
}
