package com.evvorio.android.smooz_app.data.source.remote.users

import c.j.a.B
import c.j.a.G
import c.j.a.O
import c.j.a.da
import c.j.a.w
import c.j.a.y
import com.evvorio.android.smooz_app.account.LoginProvider
import java.util.Date

/**
 * Maps ClipObject to and from JSON with snake_case keys ("created_at", "connected_providers"), and
 * "public" for isPublic. Unknown keys are skipped rather than rejected.
 */
class ClipObjectJsonAdapter(moshi: O) : w<ClipObject>() {
    /**
     * Each name's position here is the number its when-branch in the read method matches.
     * Inserting or reordering names means renumbering those branches.
     */
    private val options: B.a = B.a.a("id", "title", "comment", "score", "public",
            "created_at", "updated_at", "uri", "user", "tags", "connected_providers",
            "page")

    private val stringAdapter: w<String> = moshi.a(String::class.java, emptySet(),
            "id")

    private val nullableStringAdapter: w<String?> = moshi.a(String::class.java, emptySet(),
            "comment")

    private val doubleAdapter: w<Double> = moshi.a(Double::class.javaPrimitiveType!!, emptySet(),
            "score")

    private val booleanAdapter: w<Boolean> = moshi.a(Boolean::class.javaPrimitiveType!!, emptySet(),
            "isPublic")

    /**
     * One adapter serves both created_at and updated_at.
     */
    private val dateAdapter: w<Date> = moshi.a(Date::class.java, emptySet(),
            "createdAt")

    private val nullableUserAdapter: w<User?> = moshi.a(User::class.java, emptySet(), "user")

    private val nullableListOfStringAdapter: w<List<String>?> =
            moshi.a(da.a(List::class.java, String::class.java), emptySet(), "tags")

    private val nullableListOfProviderTypeAdapter: w<List<LoginProvider>?> =
            moshi.a(da.a(List::class.java, LoginProvider::class.java), emptySet(),
                    "connectedProviders")

    private val nullablePageAdapter: w<Page?> = moshi.a(Page::class.java, emptySet(), "page")

    override fun toString(): String = "GeneratedJsonAdapter(ClipObject)"

    /**
     * id, title, created_at, updated_at and uri are required. An explicit null throws at that key,
     * and an absent key throws once the object ends. comment, user, tags, connected_providers and
     * page treat null and absence alike, as null.
     */
    override fun a(reader: B): ClipObject {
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

        reader.b()
        // Each branch overwrites its variable, so a repeated key keeps its last value.
        while (reader.m()) {
            when (reader.a(options)) {
                0 -> id = stringAdapter.a(reader) ?: throw y(
                        "Non-null value 'id' was null at ${reader.l()}")
                1 -> title = stringAdapter.a(reader) ?: throw y(
                        "Non-null value 'title' was null at ${reader.l()}")
                2 -> comment = nullableStringAdapter.a(reader)
                // score and public reject an explicit null but may be omitted entirely.
                3 -> score = doubleAdapter.a(reader) ?: throw y(
                        "Non-null value 'score' was null at ${reader.l()}")
                4 -> isPublic = booleanAdapter.a(reader) ?: throw y(
                        "Non-null value 'isPublic' was null at ${reader.l()}")
                5 -> createdAt = dateAdapter.a(reader) ?: throw y(
                        "Non-null value 'createdAt' was null at ${reader.l()}")
                6 -> updatedAt = dateAdapter.a(reader) ?: throw y(
                        "Non-null value 'updatedAt' was null at ${reader.l()}")
                7 -> uri = stringAdapter.a(reader) ?: throw y(
                        "Non-null value 'uri' was null at ${reader.l()}")
                8 -> user = nullableUserAdapter.a(reader)
                9 -> tags = nullableListOfStringAdapter.a(reader)
                10 -> connectedProviders = nullableListOfProviderTypeAdapter.a(reader)
                11 -> page = nullablePageAdapter.a(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.w()
                    reader.x()
                }
            }
        }
        reader.e()
        // score and isPublic are left out of this call so ClipObject's defaults fill them. The
        // copy below replaces a default only with a value actually read, so JSON without "score"
        // keeps the default score.
        var result = ClipObject(
                id = id ?: throw y("Required property 'id' missing at ${reader.l()}"),
                title = title ?: throw y("Required property 'title' missing at ${reader.l()}"),
                comment = comment,
                createdAt = createdAt ?: throw y("Required property 'createdAt' missing at ${reader.l()}"),
                updatedAt = updatedAt ?: throw y("Required property 'updatedAt' missing at ${reader.l()}"),
                uri = uri ?: throw y("Required property 'uri' missing at ${reader.l()}"),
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
        return result
    }

    /**
     * A null ClipObject throws instead of writing JSON null. All twelve keys are written in a
     * fixed order under the names the reader accepts, so the output reads back.
     */
    override fun a(writer: G, value: ClipObject?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.b("id")
        stringAdapter.a(writer, value.id)
        writer.b("title")
        stringAdapter.a(writer, value.title)
        writer.b("comment")
        nullableStringAdapter.a(writer, value.comment)
        writer.b("score")
        doubleAdapter.a(writer, value.score)
        writer.b("public")
        booleanAdapter.a(writer, value.isPublic)
        writer.b("created_at")
        dateAdapter.a(writer, value.createdAt)
        writer.b("updated_at")
        dateAdapter.a(writer, value.updatedAt)
        writer.b("uri")
        stringAdapter.a(writer, value.uri)
        writer.b("user")
        nullableUserAdapter.a(writer, value.user)
        writer.b("tags")
        nullableListOfStringAdapter.a(writer, value.tags)
        writer.b("connected_providers")
        nullableListOfProviderTypeAdapter.a(writer, value.connectedProviders)
        writer.b("page")
        nullablePageAdapter.a(writer, value.page)
        writer.l()
    }
}
