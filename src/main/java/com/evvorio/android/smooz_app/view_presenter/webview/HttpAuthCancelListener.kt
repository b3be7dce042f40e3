/*
 * Dialog button handler that cancels the pending WebView HTTP authentication request, so no
 * credentials are sent.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.content.DialogInterface
import android.webkit.HttpAuthHandler

// HTTP認証をキャンセルする
internal class HttpAuthCancelListener(private val authHandler: HttpAuthHandler) :
    DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface?,
        which: Int
    ) {
        authHandler.cancel()
    }
}
