/*
 * Holds one row of a sectioned history list, either a section header or a page entry. A tap on an
 * entry reopens the URL text shown in that row in BrowserActivity, tagged as opened from history,
 * after tracking an analytics event.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.util.OpenFrom
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import de.hdodenhof.circleimageview.CircleImageView

class HistoryItemHolder(val view: View, private val activity: Activity) : SectionedViewHolder(view), View.OnClickListener {
    /**
     * All views are nullable because header and entry layouts share this holder, and findViewById
     * returns null for an id the inflated layout lacks.
     */
    val urlView: TextView? = view.findViewById(R.id.url)
    val titleView: TextView? = view.findViewById(R.id.title)
    val extraActionView: ImageView? = view.findViewById(R.id.extraActionImageView)
    val faviconView: CircleImageView? = view.findViewById(R.id.faviconImageView)
    val headerView: TextView? = view.findViewById(R.id.itemheader)
    val sectionArrowView: ImageView? = view.findViewById(R.id.section_arrow)
    var index = 0
    var viewType = 0

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Section headers are not clickable
        if (headerView != null) return
        val intent = Intent(activity, BrowserActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        val data = Uri.parse(urlView?.text.toString())
        intent.putExtra("open_from", OpenFrom.History.rawValue)
        intent.data = data
        // With CLEAR_TOP and SINGLE_TOP, an existing BrowserActivity in the task is reused and the
        // activities above it are closed, rather than a new browser being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        AnalyticsEvent.LOAD_PAGE_FROM_HISTORY.track()
        activity.startActivity(intent)
    }
}
