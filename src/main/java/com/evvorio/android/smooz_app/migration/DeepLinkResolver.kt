/*
 * Turns a deep-link Uri into a Navigator destination based on its host, matched in lower case.
 */
package com.evvorio.android.smooz_app.migration

import android.net.Uri
import com.evvorio.android.smooz_app.navigation.Navigator

object DeepLinkResolver {
    /**
     * A null or unknown host falls through to the web destination.
     */
    fun resolve(uri: Uri): Navigator = when (uri.host?.toLowerCase()) {
        "faq" -> resolveFaq(uri)
        "inquiry" -> Navigator.Inquiry
        "settings" -> resolveSettings(uri)
        else -> resolveWeb(uri)
    }

    /**
     * A path containing "/gesture" anywhere opens the Gesture section; any other path, or no path,
     * opens Top.
     */
    private fun resolveSettings(uri: Uri): Navigator = uri.path
        ?.takeIf { it.contains("/gesture") }
        ?.let { Navigator.Settings2(Navigator.SettingSection.Gesture) }
        ?: Navigator.Settings2(Navigator.SettingSection.Top)

    private fun resolveWeb(uri: Uri): Navigator = Navigator.Web(uri.toString().replace("smooz://url/", ""))

    /**
     * Removes all slashes, so a path "/abc/" gives Faq("abc"); a null path, or one with only
     * slashes, gives Faq(null).
     */
    private fun resolveFaq(uri: Uri): Navigator = uri.path
        ?.replace("/", "")
        ?.takeIf { it.isNotEmpty() }
        ?.let { Navigator.Faq(it) }
        ?: Navigator.Faq(null)
}
