package com.evvorio.android.smooz_app.view_presenter.adapters

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder

/**
 * Hands the holder's icon view to the given RequestBuilder<Drawable>.
 */
internal class ItemIconLoadAction(private val holder: MenuItemClickViewHolder) :
    (RequestBuilder<Drawable>) -> Unit {
    override fun invoke(drawableRequestBuilder: RequestBuilder<Drawable>) {
        drawableRequestBuilder.into(holder.iconView)
    }
}
