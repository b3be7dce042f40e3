package com.evvorio.android.smooz_app.view_presenter.adapters

import android.graphics.drawable.Drawable
import c.c.a.k

/**
 * Hands the tab holder's favicon view to the given k<Drawable>.
 */
internal class TabIconLoadAction(private val tabHolder: TabViewHolder) :
    (k<Drawable>) -> Unit {
    override fun invoke(it: k<Drawable>) {
        it.a(tabHolder.faviconView)
    }
}
