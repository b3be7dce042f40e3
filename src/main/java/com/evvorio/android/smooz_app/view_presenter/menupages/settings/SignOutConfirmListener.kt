/*
 * Handles the confirm button of a sign-out dialog by asking the fragment to sign out and then
 * closing the dialog, whichever button index was pressed.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings

import android.content.DialogInterface

class SignOutConfirmListener(private val owner: SettingsActivity.BrowserSettingsPreferenceFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        owner.performSignOut()
        dialogInterface.dismiss()
    }

}
