/*
 * Records touch phases on the owning fragment's long-click flags. Press clears longClickEvent,
 * cancel sets it, and release clears longClickAnimation.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.view.MotionEvent
import android.view.View

internal class FindBarTouchListener(private val owner: WebViewChildFragment) :
    View.OnTouchListener {
    override fun onTouch(
        v: View?,
        event: MotionEvent
    ): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> owner.longClickEvent = false
            MotionEvent.ACTION_CANCEL -> owner.longClickEvent = true
            MotionEvent.ACTION_UP -> owner.longClickAnimation = false
        }
        // Returning false leaves the event unconsumed, so the view's normal click and long-click
        // handling still run.
        return false
    }
}
