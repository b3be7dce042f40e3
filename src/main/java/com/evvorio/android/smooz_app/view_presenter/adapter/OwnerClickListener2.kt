/*
 * A click forwards to the owner's showSearchTab, and the clicked view is not used.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import android.view.View

internal class OwnerClickListener2(private val owner: TabPagerAdapter) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.showSearchTab()
    }
}
