/*
 * Dialog button handler that cancels the WebView request paused on an SSL error, so the page is
 * not loaded.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.content.DialogInterface
import android.webkit.SslErrorHandler

// SSLエラーのとき中止する
internal class SslCancelListener(private val sslHandler: SslErrorHandler) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface?,
        which: Int
    ) {
        sslHandler.cancel()
    }
}
