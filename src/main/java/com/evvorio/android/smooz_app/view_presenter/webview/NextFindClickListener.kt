/*
 * Moves find-in-page to the next match and keeps the fragment's counters in step. prevCount counts
 * steps back toward the first match and nextCount counts steps left forward; each button is tinted
 * only while its count is positive.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.view.View
import android.widget.ImageButton
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.UiUtil

internal class NextFindClickListener(private val owner: WebViewChildFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val total = owner.totalMatches
        val maxForward = owner.nextCount
        // Returns without moving when nextCount is negative or larger than totalMatches. A
        // nextCount of 0 still passes this check.
        if (maxForward < 0 || total < maxForward) {
            return
        }
        owner.findNext()
        // Example: 3 matches start at prevCount 0 and nextCount 2. One click makes them 1 and 1,
        // which tints both buttons.
        owner.prevCount = owner.prevCount + 1
        owner.nextCount = owner.nextCount - 1
        if (owner.prevCount > 0) {
            owner.requireView().findViewById<ImageButton>(ViewIds.backFindButton).setColorFilter(UiUtil.getColor(owner.activity!!.resources, R.color.flatMain))
        } else {
            owner.requireView().findViewById<ImageButton>(ViewIds.backFindButton).clearColorFilter()
        }
        if (owner.nextCount > 0) {
            owner.requireView().findViewById<ImageButton>(ViewIds.forwardFindButton).setColorFilter(UiUtil.getColor(owner.activity!!.resources, R.color.flatMain))
        } else {
            owner.requireView().findViewById<ImageButton>(ViewIds.forwardFindButton).clearColorFilter()
        }
    }
}
