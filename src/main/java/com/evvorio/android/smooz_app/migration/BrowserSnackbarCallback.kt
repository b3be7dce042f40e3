/*
 * Clears the browser activity's snackbar-shown flag whenever a snackbar is dismissed, after the
 * base callback has handled the dismissal first.
 */
package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import com.google.android.material.snackbar.Snackbar

class BrowserSnackbarCallback(private val browserActivity: BrowserActivity) : Snackbar.Callback() {
    override fun onDismissed(snackbar: Snackbar?, event: Int) {
        super.onDismissed(snackbar, event)
        browserActivity.setSnackbarShown(false)
    }
}
