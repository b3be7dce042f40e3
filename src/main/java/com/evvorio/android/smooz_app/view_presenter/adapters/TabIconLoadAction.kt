package com.evvorio.android.smooz_app.view_presenter.adapters

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder

/**
 * Hands the tab holder's favicon view to the given RequestBuilder<Drawable>.
 */
internal class TabIconLoadAction(private val tabHolder: TabViewHolder) :
    (RequestBuilder<Drawable>) -> Unit {
    override fun invoke(it: RequestBuilder<Drawable>) {
        it.into(tabHolder.faviconView)
    }
}
