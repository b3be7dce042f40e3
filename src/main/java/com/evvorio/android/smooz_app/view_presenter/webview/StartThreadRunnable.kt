/*
 * Starts the longClickAnimation of the listener's fragment once the WebView handler runs it.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

internal class StartThreadRunnable(
    @JvmField val listener: PageEventListener
) : java.lang.Runnable {

    override fun run() {
        listener.fragment.longClickAnimation.start()
    }
}
