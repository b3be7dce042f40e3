/*
 * Sets horizontal offsets for a grid whose last notMenuCount items are not menu entries. Menu
 * items split the spacing across their columns so that every gap comes out equal. Among the
 * trailing items, only the last four are given offsets.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters.itemDecorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spreads the spacing evenly over the grid columns; the trailing non-menu items get their own edge offsets.
 */
class MenuItemDecoration(private val spanCount: Int, private val spacing: Int, private val notMenuCount: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // With spanCount 3 and spacing 30, the offsets are 30/10 for column 0, 20/20 for column 1
        // and 10/30 for column 2, so each gap between neighbours totals 30.
        val leftSpacing = spacing - column * spacing / spanCount
        val rightSpacing = (column + 1) * spacing / spanCount
        if (position < state.itemCount - notMenuCount) {
            outRect.left = leftSpacing
            outRect.right = rightSpacing
        } else {
            // This test matches the last four positions. Because the cases compare position + 1,
            // the third-from-last item gets the combined spacing on its right and the
            // second-from-last gets it on its left.
            if (position + 1 > state.itemCount - 4) {
                when (position+1) {
                    state.itemCount - 2 -> {
                        outRect.left = 0
                        outRect.right = leftSpacing+rightSpacing
                    }
                    state.itemCount - 1 -> {
                        outRect.left = leftSpacing+rightSpacing
                        outRect.right = 0
                    }
                    else -> {
                        outRect.left = leftSpacing
                        outRect.right = rightSpacing
                    }
                }
            }
        }
    }

    companion object
}
