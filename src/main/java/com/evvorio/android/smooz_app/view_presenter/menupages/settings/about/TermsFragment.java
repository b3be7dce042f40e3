/*
 * Shows the terms page, whose address comes from a string resource, in a JavaScript-enabled
 * WebView. onCreateView wires two helpers that share this fragment. TermsWebViewClient opens
 * loadingDialog when a page starts and reports load errors in an AlertDialog created here.
 * ProgressChromeClient closes loadingDialog once progress reaches 80.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evvorio.android.smooz_app.free.R;

public class TermsFragment extends Fragment{

    /**
     * Assigned by TermsWebViewClient on each page start and read by ProgressChromeClient; null
     * until the first page starts.
     */
    ProgressDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview_data, container, false);
        WebView webView = (WebView)view.findViewById(R.id.acknowledgment_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new TermsWebViewClient(this, alertDialog));

        // Loading comes after both clients are set, so the start callback that creates the dialog
        // and the progress callback that dismisses it are in place.
        webView.loadUrl(getString(R.string.terms_url));

        return view;
    }
}
