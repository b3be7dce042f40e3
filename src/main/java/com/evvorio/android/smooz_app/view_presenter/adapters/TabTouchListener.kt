/*
 * On each touch-down on a tab's extra-action icon, calls the adapter's onViewAttached with this
 * holder. Returning false leaves the event unconsumed, so normal touch handling still runs.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.view.MotionEvent
import android.view.View
import com.evvorio.android.smooz_app.view_presenter.adapter.TabListAdapter

internal class TabTouchListener(
    val holder: TabViewHolder,
    val adapter: TabListAdapter
) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            adapter.onViewAttached(holder.itemHolder)
        }
        return false
    }
}
