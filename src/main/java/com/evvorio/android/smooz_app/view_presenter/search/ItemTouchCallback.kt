package com.evvorio.android.smooz_app.view_presenter.search

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.view_presenter.adapters.QuickAccessHolder

class ItemTouchCallback(private val owner: SearchViewChildFragment) : ItemTouchHelper.Callback() {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPos = viewHolder.adapterPosition
        val toPos = target.adapterPosition
        // Move item in `fromPos` to `toPos` in adapter.
        // Do nothing if either fromPos or toPos is at or past the last position
        val lastPos = owner.quickActionAdapter.itemCount - 1
        // Presenter and adapter move in the same order so data and display stay aligned. Example:
        // count 5 gives lastPos 4, so only 0..3 move.
        if (fromPos < lastPos && toPos < lastPos) {
            owner.mSearchViewPresenter.moveItem(fromPos, toPos)
            owner.quickActionAdapter.moveItem(fromPos, toPos)
        }

        // Dismiss the holder's power menu once the item has moved
        if (fromPos != toPos && viewHolder is QuickAccessHolder)
            viewHolder.dismissPowerMenu()

        // Returns true even when no move happened.
        return true
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Dragging is allowed downward only. Swiping is disabled, since onSwiped
        // does nothing.
        val dragFlags = ItemTouchHelper.DOWN
        val swipeFlags = 0
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
