/*
 * Handles taps on a bookmark row's extra-action icon. It forwards the bookmark and its position at
 * bind time to the holder's onExtraAction callback, with the row's extra-action ImageView as the
 * view, and does nothing when no callback is set.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.view.View
import android.widget.ImageView
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.data.source.local.model.Clip

internal class BookmarkExtraActionClickListener(
    val holder: BookmarkItemViewHolder,
    val bookmark: Clip,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val onExtraAction = holder.onExtraAction
        if (onExtraAction != null) {
            val view = holder.listItemView.findViewById<ImageView>(ViewIds.extraActionImageView)
            onExtraAction(view, bookmark, position)
        }
    }
}
