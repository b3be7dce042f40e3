/*
 * Fluent builder of request parameters as ordered name-value pairs whose values stay untyped:
 * strings, booleans, doubles, lists and nested maps. Each with-call appends one pair, so calling
 * the same one twice yields duplicate names. build returns a copy of the list as it is at that
 * moment. Locale-based values are read from the default locale when each call is made.
 */
package com.evvorio.android.smooz_app.data.source.remote

import com.evvorio.android.smooz_app.account.LoginProvider
import com.evvorio.android.smooz_app.core.GenericMarker
import com.evvorio.android.smooz_app.extensions.toIso8601String
import com.evvorio.android.smooz_app.data.source.remote.users.ClipObject
import java.util.Date
import java.util.Locale

class ParamsBuilder : GenericMarker<List<Pair<String, Any>>> {
    private val params = mutableListOf<Pair<String, Any>>()
    fun build(): List<Pair<String, Any>> = params.toList()

    /**
     * Locale.getDefault().country is an empty string when the default locale has no region.
     */
    fun withCountry(): ParamsBuilder {
        params.add("country" to Locale.getDefault().country)
        return this
    }

    fun withLanguage(): ParamsBuilder {
        params.add("language" to Locale.getDefault().language)
        return this
    }

    fun withTitle(title: String): ParamsBuilder {
        params.add("title" to title)
        return this
    }

    fun withUri(uri: String): ParamsBuilder {
        params.add("uri" to uri)
        return this
    }

    /**
     * The date is sent as the string produced by toIso8601String.
     */
    fun withUpdatedAfter(latestUpdateDate: Date): ParamsBuilder {
        params.add("updated_after" to latestUpdateDate.toIso8601String())
        return this
    }

    /**
     * Each clip becomes a map via toMap, giving a list of maps under the name clips.
     */
    fun withModifiedClips(modifiedClips: List<ClipObject>): ParamsBuilder {
        params.add("clips" to modifiedClips.map { it.toMap() })
        return this
    }

    fun withTags(tags: List<String>): ParamsBuilder {
        params.add("tags" to tags)
        return this
    }

    /**
     * Nests language and country under a single user key. For an en-US default locale this gives
     * user -> {language=en, country=US}.
     */
    fun withUser(): ParamsBuilder {
        mutableMapOf<String, String>().apply {
            put("language", Locale.getDefault().language)
            put("country", Locale.getDefault().country)
        }.let {
            params.add("user" to it)
        }
        return this
    }

    fun withScore(score: Double): ParamsBuilder {
        params.add("score" to score)
        return this
    }

    fun withProviderToken(providerToken: String): ParamsBuilder {
        params.add("provider_token" to providerToken)
        return this
    }

    fun withComment(comment: String): ParamsBuilder {
        params.add("comment" to comment)
        return this
    }

    fun withPublic(isPublic: Boolean): ParamsBuilder {
        params.add("public" to isPublic)
        return this
    }

    fun withDeletedClips(deletedClips: List<ClipObject>): ParamsBuilder {
        params.add("deleted_clips" to deletedClips.map { it.toMap() })
        return this
    }

    fun withProviderRefreshToken(providerRefreshToken: String): ParamsBuilder {
        params.add("provider_refresh_token" to providerRefreshToken)
        return this
    }

    /**
     * Sends getRawValue() of the provider rather than the provider object itself.
     */
    fun withProvider(providerType: LoginProvider): ParamsBuilder {
        params.add("provider" to providerType.getRawValue())
        return this
    }
}
