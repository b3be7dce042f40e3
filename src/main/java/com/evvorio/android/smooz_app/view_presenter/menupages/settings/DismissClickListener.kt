/*
 * A stateless dialog button listener, shared as a single object, that closes the dialog whichever
 * button index was pressed.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {

    /**
     * Dismiss dialog on click
     */
    override fun onClick(dialog: DialogInterface, item: Int) {
        dialog.dismiss()
    }
}
