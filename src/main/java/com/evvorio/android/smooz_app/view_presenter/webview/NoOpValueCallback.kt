/*
 * A shared ValueCallback that discards whatever String it receives; callers can use instance
 * instead of creating new ones.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.webkit.ValueCallback

class NoOpValueCallback : ValueCallback<String?> {
    override fun onReceiveValue(value: String?) {
        // Intentionally a no-op.
    }

    companion object {
        val instance = NoOpValueCallback()
    }
}
