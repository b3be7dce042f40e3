/*
 * String helpers validate web URLs, parse several date formats and hash to MD5 hex. The named date
 * parsers go through safeParse, so bad input yields null and is logged. parseIso8601Date calls
 * parse directly, so a ParseException reaches the caller.
 */
@file:JvmName("StringKt")

package com.evvorio.android.smooz_app.extensions

import android.util.Patterns
import android.webkit.URLUtil
import java.math.BigInteger
import java.security.MessageDigest
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun String.parseIso8601Date(): Date? {
    val timeZone = TimeZone.getTimeZone("UTC")
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.getDefault())
    format.timeZone = timeZone

    return format.parse(this)
}

fun String.isWebUrl(): Boolean {
    return (Patterns.WEB_URL.matcher(this).matches() && URLUtil.isValidUrl(this))
}

fun String.parseFullDateString(): Date? {
    val format = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US)
    return format.safeParse(this)
}

fun String.parseTwitterDateString(): Date? {
    // The uppercase Z expects a numeric offset such as +0000, while the pattern above uses z for
    // zone names.
    val format = SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US)
    return format.safeParse(this)
}

fun String.parseHatenaDateString(): Date? {
    val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
    return format.safeParse(this)
}

fun String.parseLocalDateString(): Date? {
    val format = DateFormat.getDateInstance()
    return format.safeParse(this)
}

fun String.toMd5(size: Int = 32): String {
    val md = MessageDigest.getInstance("MD5")
    val buffer = this.toByteArray()
    md.update(buffer, 0, buffer.size)

    var result = BigInteger(1, md.digest()).toString(16)
    // BigInteger drops leading zeros, so a digest starting with byte 0x0a gives 31 hex digits and
    // one 0 is prepended.
    while (result.length < size) {
        result = "0$result"
    }

    return result
}
