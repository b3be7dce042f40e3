/*
 * Holds regular-expression sources for locating parts of a user-agent string, such as the
 * parenthesized Android segment and a Chrome version token.
 */
package com.evvorio.android.smooz_app.migration

enum class UserAgentPattern(val rawvalue: String) {
    UaAndroidVersionInfo("\\(Linux;\\sAndroid\\s[^)]*\\)"),
    UaWebView(";\\swv(?=\\))"),
    UaChromeVersionInfo("Chrome/\\S+"),
    UaVersion("\\sVersion/[0-9]*\\.[0-9]*+");
}
