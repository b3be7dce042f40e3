/*
 * Loads favicons for a BookmarkListItemHolder and can be passed directly wherever a function
 * taking a Glide RequestBuilder is expected. Each call loads the request into the circular favicon
 * view, which it looks up on the item view at call time.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import de.hdodenhof.circleimageview.CircleImageView
import com.evvorio.android.smooz_app.ViewIds

/**
 * @param item Must not be null.
 */
internal class TagFaviconLoader(val item: BookmarkListItemHolder): (RequestBuilder<Drawable>) -> Unit {
    override fun invoke(drawableRequestBuilder: RequestBuilder<Drawable>)
            = loadFavicon(drawableRequestBuilder)

    fun loadFavicon(drawableRequestBuilder: RequestBuilder<Drawable>) {
        drawableRequestBuilder.into(item.listItemView.findViewById<CircleImageView>(ViewIds.faviconImageView))
    }
}
