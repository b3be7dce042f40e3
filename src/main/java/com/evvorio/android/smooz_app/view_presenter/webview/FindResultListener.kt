/*
 * Receives WebView find-in-page results and shows a one-based "current/total" counter. When
 * counting has finished for a new query, it resets the fragment counters that the previous and
 * next buttons read and update.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.UiUtil

internal class FindResultListener(private val owner: WebViewChildFragment) : WebView.FindListener {
    override fun onFindResultReceived(
        activeMatchOrdinal: Int,
        numberOfMatches: Int,
        isDoneCounting: Boolean
    ) {
        if (numberOfMatches > 0) {
            // activeMatchOrdinal is zero-based, so the first of 5 matches shows as 1/5.
            owner.requireView().findViewById<TextView>(ViewIds.searchCountText).text = (activeMatchOrdinal + 1).toString() + "/" + numberOfMatches
        } else {
            owner.requireView().findViewById<TextView>(ViewIds.searchCountText).text = "0/0"
        }
        // Counters are reset only after counting is done and only when the query differs from the
        // last recorded one, so repeated callbacks for the same query keep the navigation
        // position.
        if (isDoneCounting) {
            val searchText = owner.requireView().findViewById<EditText>(ViewIds.searchQuery).text.toString()
            if (owner.currentFindText != searchText) {
                owner.prevCount = 0
                // For 5 matches the position is the first match, so prevCount is 0 and nextCount
                // is 4 forward steps. The forward button is tinted only if nextCount is positive,
                // and the back button is always untinted.
                owner.nextCount = numberOfMatches - 1
                owner.totalMatches = numberOfMatches
                owner.currentFindText = searchText
                if (owner.nextCount > 0) {
                    owner.requireView().findViewById<ImageButton>(ViewIds.forwardFindButton).setColorFilter(UiUtil.getColor(owner.activity!!.resources, R.color.flatMain))
                }
                owner.requireView().findViewById<ImageButton>(ViewIds.backFindButton).clearColorFilter()
            }
        }
    }
}
