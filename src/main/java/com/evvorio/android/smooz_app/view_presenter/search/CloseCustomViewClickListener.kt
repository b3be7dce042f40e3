/*
 * On click, hides the associated fragment's custom view container and shows the tab fragment's
 * address bar again, skipping null links, then always pops the back stack.
 */
package com.evvorio.android.smooz_app.view_presenter.search

import android.view.View
import com.evvorio.android.smooz_app.free.R

internal class CloseCustomViewClickListener(private val owner: SearchViewChildFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.associatedFragment?.view?.findViewById<View>(R.id.customViewContainer)?.visibility = View.GONE
        owner.createTabFrag?.addressBarLayout?.visibility = View.VISIBLE
        owner.popBackStack()
    }
}
