/*
 * Lists download history entries under date headers, with an optional filter on file type.
 * filteredDownloads is either the full results or a Realm sub-query on fileType, and binding,
 * counting and header checks all read it. A header is shown when an entry's date string differs
 * from the entry before it. A section Group in the activity is hidden while the filtered list is
 * empty. This check runs on count, on filtering and after opening a completed download.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.extensions.isToday
import com.evvorio.android.smooz_app.extensions.isYesterday
import com.evvorio.android.smooz_app.extensions.toDateString
import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.StorageUtil
import com.evvorio.android.smooz_app.view_presenter.adapters.DownloadItemViewHolder
import com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager.SmoozDownloadActivity
import io.realm.RealmResults
import java.text.DateFormat
import java.text.ParseException

class DownloadHistoryAdapter(
    private val downloads: RealmResults<DownloadHistory>,
    private val activity: SmoozDownloadActivity
) : RecyclerView.Adapter<DownloadItemViewHolder>() {

    private val itemLayoutId = R.layout.download_history_list_item
    /**
     * Starts as the unfiltered results until applyFileTypeFilter runs.
     */
    private var filteredDownloads: RealmResults<DownloadHistory> = downloads

    /**
     * Compares each entry's date string with the one before it: for dates [Mon, Mon, Tue], headers
     * appear at positions 0 and 2.
     */
    private fun shouldShowDateHeader(position: Int): Boolean {
        return when {
            position == 0 -> true
            position > 0 -> {
                val previousDate = filteredDownloads[position - 1]?.createdAt?.toDateString()
                val currentDate = filteredDownloads[position]?.createdAt?.toDateString()
                previousDate != currentDate
            }
            else -> false
        }
    }

    override fun onBindViewHolder(holder: DownloadItemViewHolder, position: Int) {
        filteredDownloads[position]?.let {
            holder.bind(it, this)
        }
        bindDateHeader(holder, position)
    }

    override fun getItemCount(): Int {
        // Visibility is checked again each time RecyclerView asks for the count, so the section
        // follows the list size without a separate callback.
        updateSectionVisibility()
        return filteredDownloads.size
    }

    fun applyFileTypeFilter() {
        val fileType = activity.currentFileTypeFilter
        // An empty filter shows every download; otherwise a new query matches fileType exactly on
        // each call.
        filteredDownloads = if (fileType.isEmpty()) {
            downloads
        } else {
            downloads.where().equalTo("fileType", fileType).findAll()
        }
        notifyDataSetChanged()
        updateSectionVisibility()
    }

    fun updateSectionVisibility() {
        val hasItems = filteredDownloads.isNotEmpty()
        activity.findViewById<Group>(ViewIds.downloadedSection).visibility = if (hasItems) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(itemLayoutId, parent, false)
        return DownloadItemViewHolder(view, activity, this)
    }

    fun openDownload(position: Int, downloadItem: DownloadHistory) {
        // Only completed downloads are handled; for any other state, tapping does nothing.
        if (downloadItem.downloadStatus == DownloadHistory.Companion.DownloadState.Completed.rawValue) {
            StorageUtil.scanFile(activity, downloadItem.filePath, downloadItem.fileName)
            // Deletes the record through the presenter, then reports the removal at this position
            // and checks again whether the section should show.
            activity.mDownloadManagerPresenter.deleteDownload(downloadItem.id)
            notifyItemRemoved(position)
            updateSectionVisibility()
        }
    }

    private fun bindDateHeader(holder: DownloadItemViewHolder, position: Int) {
        if (!shouldShowDateHeader(position)) {
            // Hidden explicitly because a recycled holder may still show the header from an
            // earlier position.
            holder.rootView.findViewById<TextView>(ViewIds.dateHeader).visibility = View.GONE
            return
        }
        with(holder.rootView.findViewById<TextView>(ViewIds.dateHeader)) {
            visibility = View.VISIBLE
            val dateFormat = DateFormat.getDateInstance().apply { isLenient = true }
            try {
                val date = filteredDownloads[position]?.createdAt
                // Shows localized Today or Yesterday labels, otherwise the formatted date; a null
                // date leaves the text empty through orEmpty.
                text = when {
                    date?.isToday() == true -> activity.getString(R.string.today)
                    date?.isYesterday() == true -> activity.getString(R.string.yesterday)
                    else -> date?.toDateString().orEmpty()
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
    }
}
