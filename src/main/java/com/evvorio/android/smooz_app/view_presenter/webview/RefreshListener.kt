/*
 * Swipe-to-refresh handler. If the fragment has flagged the swipe as canceled, it stops the
 * spinner at once; otherwise it reloads the page.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal class RefreshListener(private val layout: SwipeRefreshLayout, private val owner: WebViewChildFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        if (owner.swipeRefreshCanceled) {
            layout.isRefreshing = false
        } else {
            owner.reload()
        }
    }
}
