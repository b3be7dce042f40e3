/*
 * Binds a Realm list of tabs to rows inflated from a layout id the caller supplies. Restore and
 * delete pass the tab's id to TabManagementPresenter, then redraw the whole list. Each view holder
 * gets the activity, and each bind passes this adapter so a row can call restoreTab or deleteTab.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.data.source.local.model.Tab
import com.evvorio.android.smooz_app.view_presenter.adapters.TabManagementViewHolder
import com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement.TabManagementActivity
import com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement.TabManagementPresenter
import io.realm.RealmResults

class TabManagementAdapter(
    private val activity: TabManagementActivity,
    private val itemLayoutId: Int,
    private val tabs: RealmResults<Tab>,
    private val presenter: TabManagementPresenter
) : RecyclerView.Adapter<TabManagementViewHolder>() {

    override fun onBindViewHolder(holder: TabManagementViewHolder, position: Int) {
        // A null entry at this position leaves the holder unbound.
        tabs[position]?.let {
            holder.bind(it, this)
        }
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    fun restoreTab(tab: Tab) {
        val tabId = tab.tabId
        presenter.restoreTab(tabId)
        // The whole list is redrawn, since the changed tab's position is not tracked here.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabManagementViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(itemLayoutId, parent, false)
        return TabManagementViewHolder(view, activity)
    }

    fun deleteTab(tab: Tab) {
        // A null id is turned into a non-null String for deleteTab.
        val tabId = tab.tabId.orEmpty()
        presenter.deleteTab(tabId)
        // As with restore, the whole list is redrawn after the presenter acts.
        notifyDataSetChanged()
    }
}
