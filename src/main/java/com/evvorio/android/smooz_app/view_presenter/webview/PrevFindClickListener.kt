/*
 * Moves find-in-page back one match, but only while prevCount is positive. It shifts one step from
 * prevCount to nextCount and then retints both buttons to match the new counts.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.view.View
import android.widget.ImageButton
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.UiUtil

internal class PrevFindClickListener(private val owner: WebViewChildFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // At the first match prevCount is 0, so the click is ignored and findPrevious is not
        // called.
        if (owner.prevCount > 0) {
            owner.findPrevious()
            // Example: prevCount 1 and nextCount 1 become 0 and 2, which clears the back tint and
            // keeps the forward tint.
            owner.prevCount = owner.prevCount - 1
            owner.nextCount = owner.nextCount + 1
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
}
