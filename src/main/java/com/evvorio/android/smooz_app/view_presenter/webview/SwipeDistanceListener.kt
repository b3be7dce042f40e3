/*
 * A callback for drag distances that cancels the fragment's animation on every drag.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

internal class SwipeDistanceListener(
    @JvmField val fragment: WebViewChildFragment
) : kotlin.jvm.functions.Function1<Float, Unit> {

    private fun onDragDistance(distance: Float) {
        fragment.cancelAnimation()
        // Both signs count: -60 and 60 clear isWebViewReady, 50 does not.
        if (Math.abs(distance) > 50) fragment.isWebViewReady = false
    }

    override fun invoke(p1: Float) {
        onDragDistance(p1)
    }
}
