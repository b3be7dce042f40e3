package com.evvorio.android.smooz_app.view_presenter.quickaccess.addquickaccess

import android.graphics.drawable.Drawable
import c.c.a.k

/**
 * Sets the favicon without the spinner that FaviconLoadCallback shows.
 */
internal class FaviconSetCallback(private val presenter: UrlTextWatcher) : (k<Drawable>) -> Unit {
    override fun invoke(it: k<Drawable>) {
        setFavicon(it)
    }

    private fun setFavicon(it: k<Drawable>) {
        it.a(AddQuickAccess.getFavicon(presenter.activity))
    }
}
