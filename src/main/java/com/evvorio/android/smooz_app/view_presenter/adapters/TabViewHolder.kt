/*
 * Holds one row of the tab management list; it caches its child views once at construction and
 * refreshes them on every bind. Binding chooses between a start-page look (search icon and no URL
 * line) and a favicon fetched through FaviconRequester. It picks the close or pin icon from the
 * tab's status and installs new close, long-click, click and touch listeners that capture the
 * current tab and adapter. Clicks open the tab through the optional activity, so rows without an
 * activity ignore them.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.data.source.local.model.Tab
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.FaviconRequester
import com.evvorio.android.smooz_app.view_presenter.adapter.TabListAdapter
import com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement.TabManagementActivity
import de.hdodenhof.circleimageview.CircleImageView

class TabViewHolder(
    view: View,
    internal val activity: TabManagementActivity?
) : RecyclerView.ViewHolder(view), View.OnClickListener {

    private val extraActionView: ImageView = view.findViewById(R.id.extraActionImageView)

    /**
     * Null until the first bind; the click handlers check it before opening a tab.
     */
    var tab: Tab? = null
    private val urlView: TextView = view.findViewById(R.id.url)
    private val titleView: TextView = view.findViewById(R.id.title)
    internal val faviconView: CircleImageView = view.findViewById(R.id.faviconImageView)
    private val searchIcon: ImageView = view.findViewById(R.id.searchViewIcon)
    private val pinIcon: ImageView = view.findViewById(R.id.favicon)
    private val rowLayout: LinearLayout = view.findViewById(R.id.linearLayout)
    private val actionButtonLayout: RelativeLayout = view.findViewById(R.id.action_button_layout)
    /**
     * Exposes this holder itself so TabTouchListener can hand it to the adapter.
     */
    internal val itemHolder: TabViewHolder = this

    override fun onClick(v: View) {
        if (tab != null && activity != null) activity.processIntent(tab!!.id)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bind(tab: Tab, adapter: TabListAdapter) {
        this.tab = tab
        urlView.text = tab.url
        titleView.text = tab.title
        if (tab.url == "http://start-page.example/") {
            faviconView.visibility = View.INVISIBLE
            searchIcon.visibility = View.VISIBLE

            val color = tab.color
            if (color != null && color == 5 /* the private tab colour, see Tab */) {
                searchIcon.setBackgroundResource(R.drawable.tab_management_private_search_icon_background)
            }

            urlView.visibility = View.GONE
        } else {
            faviconView.visibility = View.VISIBLE
            searchIcon.visibility = View.INVISIBLE
            FaviconRequester().load(tab.url ?: "",
                    TabIconLoadAction(this))
        }

        // Every status other than Opened, not just Pinned, gets the pin icon and its background.
        if (tab.status == Tab.TabStatus.Opened.value) {
            pinIcon.setImageResource(R.drawable.ic_close_round)
            // API 21 added the theme-aware getDrawable overload, and older devices use the
            // one-argument form. Without an activity the safe calls yield null, which clears the
            // background.
            if (Build.VERSION.SDK_INT >= 21) {
                pinIcon.background = activity?.resources?.getDrawable(R.drawable.white_button_feedback, null)
            } else {
                pinIcon.background = activity?.resources?.getDrawable(R.drawable.white_button_feedback)
            }
        } else {
            pinIcon.setImageResource(R.drawable.ic_pin)
            if (Build.VERSION.SDK_INT >= 21) {
                pinIcon.background = activity?.resources?.getDrawable(R.drawable.tab_management_background, null)
            } else {
                pinIcon.background = activity?.resources?.getDrawable(R.drawable.tab_management_background)
            }
        }
        // New listeners are built on each bind, so a recycled holder acts on the tab it now shows
        // and not an earlier one.
        actionButtonLayout.setOnClickListener(TabCloseClickListener(this, tab, adapter))
        rowLayout.setOnLongClickListener(TabLongClickListener(this, tab, adapter))
        rowLayout.setOnClickListener(TabClickListener(this))
        extraActionView.setOnTouchListener(TabTouchListener(this, adapter))
    }
}
