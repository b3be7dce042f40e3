package com.evvorio.android.smooz_app.view_presenter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.data.source.local.model.Tab
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.adapters.TabViewHolder
import com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement.TabManagementActivity
import com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement.TabManagementPresenter
import io.realm.RealmResults

/**
 * Lists open tabs. Each action ignores a position outside the current range, so a stale holder
 * position does nothing.
 */
class TabListAdapter constructor(
    private val activity: TabManagementActivity?,
    private val fragment: TabManagementActivity.OpenedTabsFragment,
    private val layoutResId: Int,
    private val tabs: RealmResults<Tab>,
    private val mPresenter: TabManagementPresenter
) : RecyclerView.Adapter<TabViewHolder>() {


    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        tabs[position]?.let {
            holder.bind(it, this)
        }
    }

    override fun getItemCount(): Int = tabs.size

    /**
     * Closes the tab; a tab whose title matches the search view string is discarded instead of
     * kept among the closed tabs. The row is then animated out.
     */
    fun closeTabAt(position: Int) {
        if (position in 0 until itemCount) {
            val currentTab = tabs[position]
            val tabId = currentTab?.id
            // If activity is null, the left side is null, and this is true only when the title is
            // null too.
            val isSearchTab = (activity?.getString(R.string.search_view) == currentTab?.title)
            mPresenter.closeTab(tabId, isSearchTab)
            notifyItemRemoved(position)
        }
    }
    /**
     * Pins the tab and clears closed tabs, then refreshes the whole list, since other rows may
     * change.
     */
    fun pinTabAt(position: Int) {
        if (position in 0 until itemCount) {
            val currentTab = tabs[position]
            val tabId = currentTab?.id
            mPresenter.pinTab(tabId)
            mPresenter.clearClosedTabs()
            notifyItemChanged(position)
            notifyDataSetChanged()
        }
    }

    /**
     * Unpins the tab, clears closed tabs, then refreshes the whole list.
     */
    fun unpinTabAt(position: Int) {
        if (position in 0 until itemCount) {
            val currentTab = tabs[position]
            val tabId = currentTab?.id
            mPresenter.unpinTab(tabId)
            mPresenter.clearClosedTabs()
            notifyDataSetChanged()
        }
    }

    /**
     * Hands the holder to the fragment to start a drag.
     */
    fun onViewAttached(holder: TabViewHolder) {
        fragment.startDrag(holder)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutResId, parent, false)
        return TabViewHolder(view, activity)
    }
}
