/*
 * Web view client for the reader activity. On each page start it shows a loading dialog and stores
 * it in the activity's progressDialog field, which ReaderChromeClient later closes. On a load
 * error it shows a toast plus the shared alert dialog with the error text.
 */
package com.evvorio.android.smooz_app.view_presenter.walkthrough;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.evvorio.android.smooz_app.free.R;

class ReaderWebViewClient extends WebViewClient
{
        final WebViewReaderActivity activity;
        /**
         * Built once by the activity and reused for every error; each error overwrites its title
         * and message.
         */
        final AlertDialog dialog;

        ReaderWebViewClient(WebViewReaderActivity activity, AlertDialog dialog)
        {
                this.activity = activity;
                this.dialog = dialog;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
                super.onPageStarted(view, url, favicon);

                // Each page start closes any earlier dialog, then makes a new indeterminate, cancelable
                // dialog and stores it in the field, where ReaderChromeClient closes it.
                if (activity.progressDialog != null && activity.progressDialog.isShowing())
                        activity.progressDialog.dismiss();
                activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.app_name), activity.getString(R.string.loading_text), true, true);

        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl)
        {
                // The toast text is the error title string followed directly by the description,
                // with no separator.
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.network_error_title) + description, Toast.LENGTH_SHORT).show();
                dialog.setTitle(activity.getString(R.string.network_error_title));
                dialog.setMessage(description);
                dialog.show();
        }
}
