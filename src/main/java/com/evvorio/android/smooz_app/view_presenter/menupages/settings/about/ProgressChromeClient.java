/*
 * Closes TermsFragment's loading dialog once its WebView reports progress of 80 or more.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    final TermsFragment fragment;

    ProgressChromeClient(TermsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        // close the loading dialog once the page is mostly loaded
        if (newProgress >= 80) {
                // Both calls run on each report at or above 80, and they act on whichever dialog
                // the fragment holds at that moment.
                fragment.loadingDialog.cancel();
                fragment.loadingDialog.dismiss();
        }
        super.onProgressChanged(view, newProgress);
    }
}
