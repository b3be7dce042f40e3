package com.evvorio.android.smooz_app.view_presenter.adapters

import android.graphics.drawable.Drawable
import c.c.a.k

/**
 * Hands the holder's icon view to the given k<Drawable>.
 */
internal class IconLoadAction(private val holder: MenuItemViewHolder) :
    (k<Drawable>) -> Unit {
    override fun invoke(it: k<Drawable>) {
        it.a(holder.iconView)
    }
}
