package com.evvorio.android.smooz_app.util.customclasses.intent

import android.content.Context
import android.content.Intent
import com.evvorio.android.smooz_app.util.customclasses.intent.store.AppStoreHelper

/**
 * Intents the rating and review prompts start.
 */
object IntentHelper {

    /**
     * Opens this app's page in the app store, where it can be rated and reviewed.
     */
    @JvmStatic
    fun createRateIntent(context: Context): Intent =
        Intent(Intent.ACTION_VIEW, AppStoreHelper.buildPlayStoreUri(context.packageName))
}
