package com.evvorio.android.smooz_app.view_presenter.adapter

import android.view.View

/**
 * Generic click listener, it close a tab.
 *
 * @param owner object instance which own the scope of variable.
 */
internal class OwnerClickListener(private val owner: TabPagerAdapter) : View.OnClickListener {

    /**
     * {@inheritDoc}.
     */
    override fun onClick(v: View?) = owner.closeTab()
}
