/*
 * Pairs each supported URL scheme with its literal prefix text, held in rawValue.
 */
package com.evvorio.android.smooz_app.migration

enum class UrlScheme(val rawValue: String){
    Https("https://"),
    Http("http://"),
    Intent("intent://"),
    MailTo("mailto:")
}
