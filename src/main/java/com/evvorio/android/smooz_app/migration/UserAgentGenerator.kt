/*
 * Builds browser user-agent strings from the WebView's default user agent plus an app suffix made
 * from a string resource, the version name and the version code. Both base strings are computed
 * once, on first access to the companion, which creates a NestedWebView; so the first access needs
 * AppContextHolder ready and, as for any WebView, must happen on the UI thread. userAgent replaces
 * the matched Android part with a desktop Mac token, while buildUserAgent removes the version and
 * WebView markers.
 */
package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.extensions.versionCode
import com.evvorio.android.smooz_app.extensions.versionName
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.customclasses.NestedWebView

class UserAgentGenerator {
    companion object {
        private val appUserAgent: String =
            AppContextHolder.context.resources.getString(R.string.smooz_ua_format).let {
                // The version name goes into the first format placeholder and the version code
                // into the second.
                it.format(AppContextHolder.context.versionName(), AppContextHolder.context.versionCode())
            }
        private val defaultUserAgent = NestedWebView(AppContextHolder.context).settings.userAgentString
        /**
         * Worked out again on every read, so the regex is rebuilt each time; the result is always
         * the modified default, a space, then the app suffix.
         */
        val userAgent: String
            get() {
                val from = Regex(UserAgentPattern.UaAndroidVersionInfo.rawvalue)
                val replacement = "(Macintosh; Intel Mac OS X 10_13_3)"
                val ua = from.replace(
                    defaultUserAgent,
                    replacement
                )
                return "$ua $appUserAgent"
            }

        fun buildUserAgent(useChromeVersion: Boolean = false): String =
                defaultUserAgent
                .replace(Regex(UserAgentPattern.UaVersion.rawvalue), "")
                .replace(Regex(UserAgentPattern.UaWebView.rawvalue), "")
                .let {
                    // When true, the matched Chrome version text is removed as well; the default
                    // false keeps it.
                    if (useChromeVersion) {
                        it.replace(Regex(UserAgentPattern.UaChromeVersionInfo.rawvalue), "")
                    } else it
                }
                .let {
                    "$it $appUserAgent"
                }
    }
}
