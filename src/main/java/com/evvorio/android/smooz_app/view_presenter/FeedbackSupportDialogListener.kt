/*
 * Records a changelog support event keyed by the current app version name with the value
 * PRESSED_SUPPORT, then dismisses the dialog; one shared object serves every dialog.
 */
package com.evvorio.android.smooz_app.view_presenter

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.migration.AppVersionManager

internal object FeedbackSupportDialogListener: MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        AnalyticsEvent.CHANGELOG_SUPPORT.track(mapOf(
            Pair("feedback_version_${AppVersionManager.getAppVersionName()}", "PRESSED_SUPPORT")))
        dialog.dismiss()
    }
}
