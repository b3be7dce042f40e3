/*
 * Lets a BaseApplication serve as a plain URL callback: invoking it, or calling handleUrl, passes
 * the application and URL to TokenRegistrar.registerToken.
 */
package com.evvorio.android.smooz_app

import com.evvorio.android.smooz_app.migration.TokenRegistrar

internal class BaseApplicationUrlHandler(private val application: BaseApplication) : (String) -> Unit {
    override fun invoke(url: String) {
        handleUrl(url)
    }

    fun handleUrl(url: String) {
        TokenRegistrar.registerToken(application, url)
    }
}
