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
     * Pins the tab only if its title matches the search view string; otherwise the pin is cleared.
     * The row is then animated out.
     */
    fun onSearchTabClicked(position: Int) {
        if (position in 0 until itemCount) {
            val currentTab = tabs[position]
            val tabId = currentTab?.id
            // If activity is null, the left side is null, and this is true only when the title is
            // null too.
            val isSearchTab = (activity?.getString(R.string.search_view) == currentTab?.title)
            mPresenter.setTabPinned(tabId, isSearchTab)
            notifyItemRemoved(position)
        }
    }
    /**
     * Closes the tab and clears closed tabs, then refreshes the whole list, since other rows may
     * change.
     */
    fun onTabSelected(position: Int) {
        if (position in 0 until itemCount) {
            val currentTab = tabs[position]
            val tabId = currentTab?.id
            mPresenter.closeTab(tabId)
            mPresenter.clearClosedTabs()
            notifyItemChanged(position)
            notifyDataSetChanged()
        }
    }

    /**
     * Deletes the tab, clears closed tabs, then refreshes the whole list.
     */
    fun onTabClosed(position: Int) {
        if (position in 0 until itemCount) {
            val currentTab = tabs[position]
            val tabId = currentTab?.id
            mPresenter.deleteTab(tabId)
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
