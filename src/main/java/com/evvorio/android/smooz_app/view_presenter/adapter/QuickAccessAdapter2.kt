/*
 * Feeds a quick-access RecyclerView from three Realm result sets shown back to back: quick-access
 * entries, then clips, then browsing history, capped at ten rows. No rows show until all three
 * sets are present. applyQuery either swaps in sets filtered by a search string through the
 * activity's presenter or flags the filter as empty.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.data.source.local.model.BrowsingHistory
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.local.model.QuickAccess
import com.evvorio.android.smooz_app.view_presenter.adapters.QuickAccessViewHolder
import com.evvorio.android.smooz_app.view_presenter.quickaccess.QuickAccessActivity
import io.realm.RealmResults

class QuickAccessAdapter2 constructor(
    private val mAdd: QuickAccessActivity,
    private val layoutResId: Int,
    /** We show (up to) history, then bookmarks, then recent tabs. */
    private var recentTabs: RealmResults<BrowsingHistory>? = null,
    private var bookmarks: RealmResults<Clip>? = null,
    private var history: RealmResults<QuickAccess>? = null

) : RecyclerView.Adapter<QuickAccessViewHolder>() {

    /**
     * Set by applyQuery when a search has no results; while true getItemCount returns 0, though
     * the old result sets are kept.
     */
    private var filterEmpty: Boolean = false

    /**
     * Maps a position into the three sets in order. With 3 quick-access entries and 4 clips,
     * positions 0-2 bind history by rank, 3-6 bind bookmarks[0-3], and position 8 binds
     * recentTabs[1].
     */
    override fun onBindViewHolder(holder: QuickAccessViewHolder, position: Int) {
        // history -> bookmarks -> recent tabs
        if ((recentTabs != null) && (bookmarks != null) && history != null) {
            // recentsCount holds the size of history, the quick-access set, not of recentTabs.
            val recentsCount = history!!.size

            val bookmarksCount = bookmarks!!.size

            if (position < recentsCount) {
                // OK to show recent history item.
                val clip = history!![position]
                holder.bindRank(clip)

            } else if (position - recentsCount < bookmarksCount) {
                // OK to show bookmark item.
                val bookmark = bookmarks!![position - recentsCount]
                holder.bindBookmark(bookmark, position)

            } else {
                // render history
                val historyItem = recentTabs!![position - recentsCount - bookmarksCount]
                holder.bindHistory(historyItem, position)
            }
        }
    }

    override fun getItemCount(): Int = if (!filterEmpty && recentTabs != null && bookmarks != null && history != null) {
        val recentsCount = recentTabs!!.size

        val bookmarksCount = bookmarks!!.size

        val historyCount = history!!.size

        // The sum is capped at 10: 3 + 4 + 8 = 15 gives 10 rows, so later recent tabs are not
        // shown; a smaller sum is used as is.
        if ((recentsCount + bookmarksCount + historyCount) < 10) {
            (recentsCount + bookmarksCount + historyCount)
        } else {
            10
        }
    } else {
        0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickAccessViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutResId, parent, false)
        return QuickAccessViewHolder(view, mAdd)
    }

    fun applyQuery(resultCount: Int, query: String) {

        // resultCount only chooses the branch; its value is not used otherwise.
        if (resultCount > 0) {
            recentTabs = mAdd.mPresenter.getHistoryByQuery(query)

            bookmarks = mAdd.mPresenter.getClipsByQuery(query)

            history = mAdd.mPresenter.getQuickAccessBySearch(query)

            notifyDataSetChanged()
            filterEmpty = false

        } else {
            filterEmpty = true
            notifyDataSetChanged()
        }

    }
}
