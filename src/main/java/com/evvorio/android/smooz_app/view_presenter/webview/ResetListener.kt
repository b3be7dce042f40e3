/*
 * A no-argument callback that calls cancelAnimation on the fragment it holds each time it is
 * invoked.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

internal class ResetListener(
    @JvmField val fragment: WebViewChildFragment
) : kotlin.jvm.functions.Function0<Unit> {

    private fun reset() {
        fragment.cancelAnimation()
    }

    override fun invoke() {
        reset()
    }
}
