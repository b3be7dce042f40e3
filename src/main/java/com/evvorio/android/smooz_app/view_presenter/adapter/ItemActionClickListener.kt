package com.evvorio.android.smooz_app.view_presenter.adapter

import android.view.View
import com.evvorio.android.smooz_app.view_presenter.browser.CachedViewFragment

/**
 * Generic click listener, it close a tab.
 *
 * @param owner object instance which own the scope of variable.
 * @param title title of the tab.
 * @param item object under layout handling.
 * @param position integer which corresponds with the index on the tab collections.
 */
internal class ItemActionClickListener(
        private val owner: TabPagerAdapter,
        private val title: String,
        private val item: CachedViewFragment,
        private val position: Int)
    : View.OnClickListener {

    /**
     * {@inheritDoc}.
     */
    override fun onClick(v: View?) = owner.closeTab()
}
