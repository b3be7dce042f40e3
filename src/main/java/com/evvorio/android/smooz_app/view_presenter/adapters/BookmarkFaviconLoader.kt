/*
 * Loads favicons for bookmark rows and can be passed wherever a plain function taking a Glide
 * RequestBuilder is expected. Each call loads the request into the row's circular favicon view,
 * which it looks up on the holder's item view at call time.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import de.hdodenhof.circleimageview.CircleImageView
import com.evvorio.android.smooz_app.ViewIds

internal class BookmarkFaviconLoader(val item: BookmarkItemViewHolder
): (RequestBuilder<Drawable>) -> Unit {
    override fun invoke(drawableRequestBuilder: RequestBuilder<Drawable>)
            = loadFavicon(drawableRequestBuilder)
    fun loadFavicon(drawableRequestBuilder: RequestBuilder<Drawable>) {
        drawableRequestBuilder.into(item.listItemView.findViewById<CircleImageView>(ViewIds.faviconImageView))
    }
}
