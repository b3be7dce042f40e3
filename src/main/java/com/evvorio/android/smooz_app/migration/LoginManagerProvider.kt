/*
 * Function object that returns the shared Facebook LoginManager instance on every invoke.
 */
package com.evvorio.android.smooz_app.migration

import com.facebook.login.LoginManager

internal object LoginManagerProvider : (() -> LoginManager) {
    override fun invoke(): LoginManager = LoginManager.getInstance()
}
