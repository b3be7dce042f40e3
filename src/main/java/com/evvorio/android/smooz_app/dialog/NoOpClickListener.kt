/*
 * Shared listener that does nothing, used for the cancel button.
 */
package com.evvorio.android.smooz_app.dialog

import android.content.DialogInterface

internal object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {}
}
