/*
 * Snackbar callback that clears the activity's snackbar-shown flag whenever the snackbar is
 * dismissed, for any reason. A null activity skips that step, and the base callback still runs.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import com.google.android.material.snackbar.Snackbar

// Snackbarが非表示になったのを検知するリスナー
class SnackbarDismissListener(private val activity: BrowserActivity?) : Snackbar.Callback() {
    override fun onDismissed(snackbar: Snackbar?, event: Int) {
        activity?.setSnackbarShown(false)
        super.onDismissed(snackbar, event)
    }
}
