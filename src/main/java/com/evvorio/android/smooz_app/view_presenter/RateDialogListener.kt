/*
 * Records a changelog support event with PRESSED_OK under a key built from the app version name,
 * dismisses the dialog, then starts the rate intent from the activity.
 */
package com.evvorio.android.smooz_app.view_presenter

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.migration.AppVersionManager
import com.evvorio.android.smooz_app.util.customclasses.intent.IntentHelper

internal class RateDialogListener(private val activity: BrowserActivity): MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // For a version name of 1.2 the key is feedback_version_1.2.
        AnalyticsEvent.CHANGELOG_SUPPORT.track(mapOf(
            Pair("feedback_version_${AppVersionManager.getAppVersionName()}",
                "PRESSED_OK"
            )
        ))
        dialog.dismiss()
        activity.startActivity(IntentHelper.createRateIntent(activity))
    }
}
