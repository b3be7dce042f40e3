package com.evvorio.android.smooz_app.view_presenter.adapters

import android.graphics.drawable.Drawable
import c.c.a.k

/**
 * Hands the holder's icon view to the given k<Drawable>.
 */
internal class ItemIconLoadAction(private val holder: MenuItemClickViewHolder) :
    (k<Drawable>) -> Unit {
    override fun invoke(drawableRequestBuilder: k<Drawable>) {
        drawableRequestBuilder.a(holder.iconView)
    }
}
