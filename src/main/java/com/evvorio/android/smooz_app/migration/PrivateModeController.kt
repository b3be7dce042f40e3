/*
 * Switches the private-mode preference and, when the mode is switched off while the first-time
 * flag is still set, shows a feedback dialog before the tabs are refreshed. togglePrivateMode
 * flips AppPreferences.isPrivateMode, then either shows that dialog or queues
 * PrivateModeDelayPresenter, which reloads tab status half a second later. The dialog's buttons go
 * to PrivateModeReviewListener or PrivateModeDialogListener, and the latter later calls back into
 * this class through dispatchShowDialog.
 */
package com.evvorio.android.smooz_app.migration

import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import com.crashlytics.android.Crashlytics

class PrivateModeController {
    companion object {
        /**
         * Lets the runnables in this package reach the private showPrivateModeDialog.
         */
        fun dispatchShowDialog(controller: PrivateModeController, parent: ParentFragment) {
            controller.showPrivateModeDialog(parent)
        }
    }

    private fun showPrivateModeDialog(parent: ParentFragment) {
        val activity = parent.getActivity()
        if (activity != null) {
            val private_alert = MaterialDialog.Builder(activity)
            private_alert.title(R.string.private_mode_title)
            private_alert.content(R.string.private_mode_desc)
            private_alert.positiveText(R.string.positive_text_ok)
            private_alert.show()
            AnalyticsEvent.TIPS_PRIVATE_MODE.track()
        }
    }

    /**
     * Does nothing without an attached activity. The preference and the Crashlytics key are
     * written before any dialog appears, so the new mode holds whichever button is pressed.
     */
    fun togglePrivateMode(parent: ParentFragment) {
        val activity = parent.getActivity()
        if (activity != null) {
            //FirstTimeChecker
            val check = AppPreferences.isFirstTimePrivateMode
            //PrivateMode Boolean
            val privatemode = AppPreferences.isPrivateMode
            AppPreferences.isPrivateMode = !privatemode
            val custumValue = !privatemode
            Crashlytics.setBool("private_mode_on", custumValue)

            // privatemode holds the value before the flip, so this branch runs only when leaving
            // private mode while the first-time flag is true. The flag is cleared only here.
            if (check && privatemode) {
                val feedbackAlert = MaterialDialog.Builder(activity)
                feedbackAlert.title(R.string.before_trying_private)
                feedbackAlert.content(R.string.confirmation_description)
                feedbackAlert.positiveText(R.string.support_header)
                feedbackAlert.negativeText(R.string.feedback_negative)

                feedbackAlert.onPositive(PrivateModeReviewListener(activity, parent))
                feedbackAlert.onNegative(PrivateModeDialogListener(this, activity, parent))

                // Not cancelable, so the user must press one of the two buttons; only the negative
                // path later restores tab status.
                feedbackAlert.cancelable(false)
                feedbackAlert.show()
                AppPreferences.isFirstTimePrivateMode = false
            } else {
                activity.runOnUiThread(PrivateModeDelayPresenter(parent))
            }
        }
    }

}
