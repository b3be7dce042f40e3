/*
 * Dialog button handler that tells the paused WebView request to continue despite its SSL error,
 * so the page loads anyway.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.content.DialogInterface
import android.webkit.SslErrorHandler

// SSLエラーがあるが続行する
internal class SslProceedListener(private val sslHandler: SslErrorHandler) :
    DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface?,
        which: Int
    ) {
        sslHandler.proceed()
    }
}
