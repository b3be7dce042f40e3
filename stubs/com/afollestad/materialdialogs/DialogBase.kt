// Stand-in for material-dialogs: the dialog base class, carrying the 3.x calls used here
// (`MaterialDialog(ctx).show { ... }`, `cancelOnTouchOutside`) on top of android.app.AlertDialog.
package com.afollestad.materialdialogs

import android.app.AlertDialog
import android.content.Context

abstract class DialogBase(context: Context) : AlertDialog(context) {

    /** 3.x: applies [func] to the dialog, then shows it. */
    fun show(func: MaterialDialog.() -> Unit): MaterialDialog {
        val dialog = this as MaterialDialog
        dialog.func()
        dialog.show()
        return dialog
    }

    /** 3.x: whether a touch outside the dialog cancels it. */
    fun cancelOnTouchOutside(cancelable: Boolean): MaterialDialog {
        setCanceledOnTouchOutside(cancelable)
        return this as MaterialDialog
    }
}
