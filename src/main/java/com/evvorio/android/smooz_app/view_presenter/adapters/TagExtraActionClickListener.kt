/*
 * Handles taps on a tag row's extra-action icon. It forwards the tag and its position at bind time
 * to the holder's onExtraAction callback, with the row's extra-action ImageView as the view, and
 * does nothing when no callback is set.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.view.View
import android.widget.ImageView
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection

internal class TagExtraActionClickListener(
    val holder: BookmarkItemViewHolder,
    val tag: ClipCollection,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val onExtraAction = holder.onExtraAction
        if (onExtraAction != null) {
            val view = holder.listItemView.findViewById<ImageView>(ViewIds.extraActionImageView)
            onExtraAction(view, tag, position)
        }
    }
}
