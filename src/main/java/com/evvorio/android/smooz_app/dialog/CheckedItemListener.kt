/*
 * Copies each multi-choice toggle into a shared boolean array at the clicked item's position.
 */
package com.evvorio.android.smooz_app.dialog

import android.content.DialogInterface

internal class CheckedItemListener(private val checked: BooleanArray) : DialogInterface.OnMultiChoiceClickListener {
    override fun onClick(di: DialogInterface?, i: Int, isChecked: Boolean) {
        checked[i] = isChecked
    }
}
