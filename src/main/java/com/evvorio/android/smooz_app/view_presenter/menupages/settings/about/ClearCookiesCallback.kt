/*
 * Handles the confirm button of the cookies dialog by asking the fragment's presenter to clear
 * cookies, then shows a cookies-cleared snackbar.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.UiUtil

class ClearCookiesCallback(private val fragment: PrivacyFragment) : SingleButtonCallback {
    
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // Runs only on the positive button; the other buttons of that dialog are wired to empty
        // handlers.
        fragment.presenter.clearCookies()
        UiUtil.showSnackbar(fragment.activity, R.string.message_cookies_cleared)
    }
}
