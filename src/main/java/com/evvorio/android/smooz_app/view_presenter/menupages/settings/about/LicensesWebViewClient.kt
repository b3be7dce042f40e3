/*
 * Drives the loading and error dialogs for LicensesFragment's WebView. Each page start shows a new
 * progress dialog and stores it in the fragment. A load error shows a short toast and also the
 * AlertDialog passed in by the fragment.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about

import android.app.AlertDialog
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.evvorio.android.smooz_app.free.R

class LicensesWebViewClient(private val fragment: LicensesFragment, private val dialog: AlertDialog) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // The two true arguments make the dialog indeterminate and cancelable.
        fragment.progressBar = ProgressDialog.show(fragment.activity, fragment.getString(R.string.app_name),
                fragment.getString(R.string.loading_text), true, true)
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // If description is null, Kotlin string concatenation appends the text "null" to the
        // title.
        Toast.makeText(fragment.activity, fragment.getString(R.string.network_error_title) + description, Toast.LENGTH_SHORT).show()
        dialog.setTitle(fragment.getString(R.string.network_error_title))
        dialog.setMessage(description)
        dialog.show()
    }
}
