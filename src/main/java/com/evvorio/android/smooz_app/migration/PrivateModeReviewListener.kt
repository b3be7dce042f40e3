/*
 * Positive-button handler of the first-time dialog. It launches the intent from
 * IntentHelper.createRateIntent through the fragment and records the accepted-review analytics
 * event. Unlike the negative path, it neither restores tab status nor shows the private-mode
 * dialog. If startActivity throws, the event is not recorded.
 */
package com.evvorio.android.smooz_app.migration

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.util.customclasses.intent.IntentHelper
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment

class PrivateModeReviewListener(private val activity: FragmentActivity,
                                        private val presenter: ParentFragment
) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        val intent: Intent = IntentHelper.createRateIntent(activity)
        presenter.startActivity(intent)
        AnalyticsEvent.PRIVATE_MODE_FEEDBACK_REVIEW_REQUEST_ACCEPTED.track()
    }
}
