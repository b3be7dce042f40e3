/*
 * Dialog button handler that reads the name and password fields and answers the pending HTTP
 * authentication request with them.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.content.DialogInterface
import android.webkit.HttpAuthHandler
import android.widget.EditText

// HTTP認証を送信する
internal class HttpAuthProceedListener(
    private val nameField: EditText,
    private val passwordField: EditText,
    private val authHandler: HttpAuthHandler
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface?,
        which: Int
    ) {
        val userName = nameField.text.toString()
        val password = passwordField.text.toString()
        // Both values are trimmed of leading and trailing characters at or below space, which
        // removes control characters as well as blanks.
        authHandler.proceed(userName.trim { it <= ' ' }, password.trim { it <= ' ' })
    }
}
