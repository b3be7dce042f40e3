/*
 * Forwards a long press to the owner's presenter and returns false, so the event is not consumed.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import android.view.View

internal class BookmarkLongClickListener(private val owner: TabPagerAdapter) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        owner.presenter.handleLongClick()
        return false
    }
}
