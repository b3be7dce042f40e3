/*
 * Chrome client that closes the reader activity's loading dialog once page progress reaches 80,
 * without waiting for 100.
 */
package com.evvorio.android.smooz_app.view_presenter.walkthrough;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ReaderChromeClient extends WebChromeClient
{
        final WebViewReaderActivity activity;

        ReaderChromeClient(WebViewReaderActivity activity)
        {
                this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int progress)
        {
                if (progress >= 80)
                {
                        // The field may still be null. Every later progress update at 80 or above
                        // cancels it again.
                        if (activity.progressDialog != null)
                        {
                                activity.progressDialog.cancel();
                                activity.progressDialog.dismiss();
                        }
                }
                super.onProgressChanged(view, progress);
        }
}
