/*
 * Shows the privacy policy in a WebView with JavaScript enabled, loading a URL held in a string
 * resource. PrivacyPolicyWebViewClient opens a progress dialog into progressBar when a page starts
 * and shows the AlertDialog on error. PrivacyPolicyWebChromeClient closes the progress dialog once
 * progress reaches 80.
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

class PrivacyPolicyFragment : Fragment() {
    /**
     * Lateinit, so it is assigned only once a page starts loading.
     */
    internal lateinit var progressBar:ProgressDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val rootView = inflater.inflate(R.layout.fragment_webview_data, container, false)
        // The layout differs from the license screen's, but it is expected to hold a WebView with
        // the same id.
        val policyWV = rootView.findViewById(R.id.acknowledgment_webview) as WebView
        val settings = policyWV.settings
        settings.javaScriptEnabled = true
        policyWV.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        val alertDialog = AlertDialog.Builder(activity).create()
        policyWV.webChromeClient = PrivacyPolicyWebChromeClient(this)
        policyWV.webViewClient = PrivacyPolicyWebViewClient(this, alertDialog)

        policyWV.loadUrl(getString(R.string.privacy_policy_url))
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
