package com.evvorio.android.smooz_app.view_presenter.webview

import android.view.View
import android.widget.ImageButton
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.UiUtil

internal class PrevFindClickListener(private val owner: WebViewChildFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Nothing happens at the first match; otherwise one step moves from back to forward, so
        // back plus forward stays constant.
        if (owner.backCount > 0) {
            owner.previousFind()
            owner.backCount = owner.backCount - 1
            owner.forwardCount = owner.forwardCount + 1
            // Each button is tinted while its count is positive and cleared at zero.
            if (owner.backCount > 0) {
                owner.requireView().findViewById<ImageButton>(ViewIds.backFindButton).setColorFilter(UiUtil.getColor(owner.activity!!.resources, R.color.flatMain))
            } else {
                owner.requireView().findViewById<ImageButton>(ViewIds.backFindButton).clearColorFilter()
            }
            if (owner.forwardCount > 0) {
                owner.requireView().findViewById<ImageButton>(ViewIds.forwardFindButton).setColorFilter(UiUtil.getColor(owner.activity!!.resources, R.color.flatMain))
            } else {
                owner.requireView().findViewById<ImageButton>(ViewIds.forwardFindButton).clearColorFilter()
            }
        }
    }
}
