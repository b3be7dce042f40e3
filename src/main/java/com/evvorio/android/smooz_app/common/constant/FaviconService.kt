package com.evvorio.android.smooz_app.common.constant

enum class FaviconService(private val rawValue: Int, private val domainRegexps: List<String>) {
    // Google
    Google(0, listOf("^https?:\\/\\/(www\\.|)google\\..+$")),

    // etc
    Other(99, listOf());

    companion object {
        // Returns the first service with a domain pattern matching the url, or Other if none does
        fun getWithUrl(url: String): FaviconService {
            val services = FaviconService.values().filter {
                // keep only services that have at least one pattern matching the url
                it.domainRegexps.filter { regExp -> Regex(regExp).containsMatchIn(url) }.isNotEmpty()
            }
            if (services.isNotEmpty()) {
                // Declaration order decides which service wins when several match; Other has no
                // patterns, so it is reached only through the fallback below.
                return services.first()
            }
            return Other
        }
    }
}
