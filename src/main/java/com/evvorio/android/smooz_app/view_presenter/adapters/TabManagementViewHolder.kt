/*
 * Shows one closed tab with its URL, title and favicon, and lets the user restore it or remove it
 * for good through TabManagementAdapter. bind sets both listeners again on every call and captures
 * the bound tab, so a recycled holder always acts on its latest tab. Each action also tracks an
 * analytics event, while a tap on the row itself does nothing.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.BaseApplication
import com.evvorio.android.smooz_app.data.source.local.model.Tab
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.FaviconRequester
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.view_presenter.adapter.TabManagementAdapter
import com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement.TabManagementActivity
import de.hdodenhof.circleimageview.CircleImageView

class TabManagementViewHolder(listItemView: View, private val mActivity: TabManagementActivity): RecyclerView.ViewHolder(
    listItemView
), View.OnClickListener {
    private val urlView: TextView = listItemView.findViewById(R.id.url)
    private val titleView: TextView = listItemView.findViewById(R.id.title)
    private val faviconView: CircleImageView = listItemView.findViewById(R.id.faviconImageView)
    private val actionView: TextView = listItemView.findViewById(R.id.extraActionImageView)
    private val favicon: ImageView = listItemView.findViewById(R.id.favicon)
    private var adapter: TabManagementAdapter? = null

    init {
        listItemView.setOnClickListener(this)
    }

    fun bind(tab: Tab, adapter: TabManagementAdapter){
        val application = mActivity.application as BaseApplication
        this.adapter = adapter
        urlView.text = tab.url
        titleView.text = tab.title
        // A null tab URL is passed to FaviconRequester as an empty string.
        FaviconRequester().load(tab.url ?: ""){
            it.into(faviconView)
        }

        // Restoring goes through the adapter first, and the analytics event is tracked afterwards.
        actionView.setOnClickListener {
            adapter.restoreTab(tab)
            AnalyticsEvent.TAB_MANAGER_RESTORE_CLOSED_TAB.track()
        }

        // The plain favicon ImageView, not the circular faviconImageView, serves as the delete
        // button for the closed tab.
        favicon.setOnClickListener {
            adapter.deleteTab(tab)
            AnalyticsEvent.TAB_MANAGER_CLOSE_CLOSED_TAB.track()
        }
    }


    /**
     * This empty handler is still registered on the row in init, so row taps are consumed and do
     * nothing.
     */
    override fun onClick(v: View) {}
}
