/*
 * Closes the new-folder dialog and then runs its onCancel callback, if one is set.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.view.View

class CancelClickListener(private val dialog: NewFolderBottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        dialog.onCancel?.invoke()
    }
}
