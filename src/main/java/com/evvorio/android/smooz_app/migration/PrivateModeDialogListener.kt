/*
 * Negative-button handler of the first-time dialog. On the UI thread it starts
 * PrivateModeDelayPoster, which after 500 ms restores tab status and shows the private-mode
 * dialog. Its public fields feed that chain.
 */
package com.evvorio.android.smooz_app.migration

import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment

class PrivateModeDialogListener(val outer: PrivateModeController, private val activity: FragmentActivity, val parent: ParentFragment) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        activity.runOnUiThread(PrivateModeDelayPoster(this))
    }
}
