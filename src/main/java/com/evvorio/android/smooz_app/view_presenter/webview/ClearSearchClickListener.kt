/*
 * Click handler for the find bar's clear button. It empties the query field, clears the WebView's
 * find highlights through the owning fragment, and removes the tint from both find-direction
 * buttons.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import com.evvorio.android.smooz_app.ViewIds

internal class ClearSearchClickListener(private val owner: WebViewChildFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Views are looked up again through requireView() on each click, so a click after the
        // fragment's view is gone throws.
        owner.requireView().findViewById<EditText>(ViewIds.searchQuery).setText("")
        owner.clearFindMatches()
        owner.requireView().findViewById<ImageButton>(ViewIds.forwardFindButton).clearColorFilter()
        owner.requireView().findViewById<ImageButton>(ViewIds.backFindButton).clearColorFilter()
    }
}
