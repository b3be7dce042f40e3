/*
 * Shows a cancelable, indeterminate progress dialog whenever a page starts, and reports a load
 * error both as a short toast and in the AlertDialog passed in.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.evvorio.android.smooz_app.free.R;

class TermsWebViewClient extends WebViewClient {

    final TermsFragment fragment;
    final AlertDialog dialog;

    TermsWebViewClient(TermsFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        //progress dialog show
        fragment.loadingDialog = ProgressDialog.show(fragment.getActivity(), fragment.getString(R.string.app_name),
                fragment.getString(R.string.loading_text), true, true);

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.network_error_title) + description, Toast.LENGTH_SHORT).show();

        dialog.setTitle(fragment.getString(R.string.network_error_title));
        dialog.setMessage(description);
        dialog.show();
    }
}
