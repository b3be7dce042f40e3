/*
 * Cancel-button handler that dismisses the wrapped InputUrlDialog, ignoring which dialog interface
 * or button fired.
 */
package com.evvorio.android.smooz_app.dialog

import android.content.DialogInterface

internal class CancelClickListener(private val dialog: InputUrlDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        this.dialog.dismiss()
    }
}
