/*
 * Function object matching the () -> Unit type that setOldBookmarkAlertAction takes. Each call
 * shows a message dialog whose OK button has no listener, so pressing it only dismisses the
 * dialog.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks

import android.app.AlertDialog
import com.evvorio.android.smooz_app.free.R

class OldBookmarkAlertAction(private val activity: HistoryAndBookmarks) : () -> Unit {
    override fun invoke() {
        AlertDialog.Builder(activity)
            .setMessage(R.string.old_bookmark_system_alert_dialog_message)
            .setPositiveButton(R.string.input_dialog_ok, null)
            .show()
    }
}
