/*
 * Tells the refresh layout that the child can still scroll up, which blocks pull-to-refresh. This
 * happens whenever the WebView is not at its top or the fragment disallows swipe refresh.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal class SwipeChildScrollListener(private val owner: WebViewChildFragment) :
    SwipeRefreshLayout.OnChildScrollUpCallback {
    override fun canChildScrollUp(
        parent: SwipeRefreshLayout,
        child: View?
    ): Boolean {
        return owner.webView.scrollY != 0 || !owner.canSwipeRefresh
    }
}
