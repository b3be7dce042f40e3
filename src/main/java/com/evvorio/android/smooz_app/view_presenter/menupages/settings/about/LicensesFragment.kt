/*
 * Shows the bundled licenses page from the app's assets in a WebView with JavaScript enabled. Both
 * WebView clients hold this fragment. The view client creates the progress dialog in progressBar
 * when loading starts, and the chrome client closes it once progress reaches 80.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about

import android.app.AlertDialog
import android.app.Fragment
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.evvorio.android.smooz_app.free.R

class LicensesFragment : Fragment() {
    /**
     * Lateinit, so it stays unset until the first page starts loading.
     */
    internal lateinit var progressBar:ProgressDialog
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.webview_layout, container, false)
        val licensesWV = rootView.findViewById(R.id.acknowledgment_webview) as WebView
        val settings = licensesWV.settings
        settings.javaScriptEnabled = true
        licensesWV.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        // Created here but shown only by the view client on a load error.
        val alertDialog = AlertDialog.Builder(activity).create()
        licensesWV.webChromeClient = LicensesWebChromeClient(this)
        licensesWV.webViewClient = LicensesWebViewClient(this, alertDialog)

        licensesWV.loadUrl("file:///android_asset/licenses.html")
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
