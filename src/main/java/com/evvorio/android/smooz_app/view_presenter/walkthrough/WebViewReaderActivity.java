/*
 * Reader that loads the URL from the "link" extra into a JavaScript-enabled web view, with a close
 * button that acts like Back. It wires ReaderWebViewClient and ReaderChromeClient to itself, and
 * the two share the progressDialog field: the first opens the dialog on page start, the second
 * closes it.
 */
package com.evvorio.android.smooz_app.view_presenter.walkthrough;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evvorio.android.smooz_app.free.R;

public class WebViewReaderActivity extends Activity
{
        /**
         * Package-private so both client classes can read and replace it; it is null until the
         * first page starts.
         */
        ProgressDialog progressDialog;


        @Override
        protected void onCreate(final Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                Intent intent = getIntent();
                setContentView(R.layout.webview_layout_with_close_button);

                String currentUrl = intent.getStringExtra("link");

                final WebView acknowledgmentWebView = (WebView) findViewById(R.id.acknowledgment_webview);

                acknowledgmentWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                // Created here but shown only by ReaderWebViewClient when a load error occurs.
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();

                acknowledgmentWebView.setWebChromeClient(new ReaderChromeClient(this));
                acknowledgmentWebView.setWebViewClient(new ReaderWebViewClient(this, alertDialog));

                acknowledgmentWebView.getSettings().setJavaScriptEnabled(true);
                acknowledgmentWebView.loadUrl(currentUrl);


                ImageView closeButton = (ImageView) findViewById(R.id.close_button);
                closeButton.setImageResource(R.drawable.ic_tab_close);

                closeButton.setOnClickListener(new BackClickListener(this));

                closeButton.setColorFilter(getResources().getColor(R.color.enabled_button_grey, null));
        }
}
