/*
 * OK-button handler that stores the edited text in AppPreferences under the dialog's key and then
 * dismisses; a null key dismisses without saving.
 */
package com.evvorio.android.smooz_app.dialog

import android.content.DialogInterface
import com.evvorio.android.smooz_app.prefs.AppPreferences

internal class PositiveClickListener(private val fragment: InputUrlDialog, private val url: String?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        url?.let {
            AppPreferences.setPreference(it, fragment.editText.text.toString())
        }
        fragment.dismiss()
    }
}
