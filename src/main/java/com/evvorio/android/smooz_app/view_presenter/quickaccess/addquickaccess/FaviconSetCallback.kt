/*
 * Glide callback that loads a favicon request directly into the add screen's favicon view, reached
 * through the URL watcher, with no placeholder.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess.addquickaccess

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder

internal class FaviconSetCallback(private val presenter: UrlTextWatcher) : (RequestBuilder<Drawable>) -> Unit {
    override fun invoke(it: RequestBuilder<Drawable>) {
        setFavicon(it)
    }

    private fun setFavicon(it: RequestBuilder<Drawable>) {
        it.into(presenter.activity.favicon)
    }
}
