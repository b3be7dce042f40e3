/*
 * Function object that creates a new Facebook CallbackManager on every invoke instead of reusing
 * one.
 */
package com.evvorio.android.smooz_app.migration

import com.facebook.CallbackManager

internal object CallbackManagerProvider : (() -> CallbackManager) {
    override fun invoke(): CallbackManager = CallbackManager.Factory.create()
}
