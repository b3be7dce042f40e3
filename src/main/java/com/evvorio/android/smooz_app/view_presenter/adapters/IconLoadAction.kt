package com.evvorio.android.smooz_app.view_presenter.adapters

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder

/**
 * Hands the holder's icon view to the given RequestBuilder<Drawable>.
 */
internal class IconLoadAction(private val holder: MenuItemViewHolder) :
    (RequestBuilder<Drawable>) -> Unit {
    override fun invoke(it: RequestBuilder<Drawable>) {
        it.into(holder.iconView)
    }
}
