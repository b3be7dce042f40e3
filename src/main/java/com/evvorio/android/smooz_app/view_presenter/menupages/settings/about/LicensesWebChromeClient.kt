/*
 * Closes the fragment's loading dialog once page progress reaches 80 out of 100, without waiting
 * for the load to finish.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about

import android.webkit.WebChromeClient
import android.webkit.WebView

class LicensesWebChromeClient(private val fragment: LicensesFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, progress: Int) {
        if (progress >= 80) {
            fragment.progressBar.cancel()
            fragment.progressBar.dismiss()
        }
        super.onProgressChanged(view, progress)
    }
}
