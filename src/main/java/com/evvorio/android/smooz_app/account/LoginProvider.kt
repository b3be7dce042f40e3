/*
 * Maps each sign-in provider to one string, used both as its JSON name and as the value
 * getRawValue returns.
 */
package com.evvorio.android.smooz_app.account

import com.squareup.moshi.Json

enum class LoginProvider(private val rawValue: String) {

    @Json(name = "google")
    Google("google"),

    @Json(name = "facebook")
    Facebook("facebook"),

    @Json(name = "twitter")
    Twitter("twitter"),

    @Json(name = "smooz_anonymous")
    Anonymous("smooz_anonymous");

    fun getRawValue() = rawValue
}
