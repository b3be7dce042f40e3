/*
 * Shows a fixed list of in-progress download records in a RecyclerView, with rows bound by
 * InProgressDownloadsHolder, which is given both the activity and this adapter. Bind calls that
 * carry a payload only refresh progress, while plain binds redraw the whole row. The in-progress
 * section group is tied to the list size, and removeDownload drives the removal steps through the
 * downloader, storage scan and the activity's presenter.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.StorageUtil
import com.evvorio.android.smooz_app.view_presenter.adapters.InProgressDownloadsHolder
import com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager.DownloaderWrapper
import com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager.SmoozDownloadActivity

class InProgressDownloadAdapter constructor(
    private val inProgressList: List<DownloadHistory>,
    private val mActivity: SmoozDownloadActivity
) : RecyclerView.Adapter<InProgressDownloadsHolder>() {

    private val layoutResId = R.layout.in_progress_download_item
    override fun getItemCount(): Int = inProgressList.size

    /**
     * Hides the section group when the list is empty and shows it otherwise; it reads the current
     * size, so it must run after the data changes, as removeDownload does.
     */
    fun updateSectionVisibility() {
        val count = inProgressList.size
        val section: Group = mActivity.findViewById(ViewIds.inProgressSection)
        section.visibility = if (count == 0) View.GONE else View.VISIBLE
    }

    override fun onBindViewHolder(holder: InProgressDownloadsHolder, position: Int, payloads: MutableList<Any>) {
        val downloadItem = inProgressList[position]
        // Any non-empty payload list, whatever it holds, counts as a partial update: only progress
        // is set and the rest of the row keeps its earlier binding. An empty payload list falls
        // back to a full bind.
        if (payloads.size > 0) {
            holder.setProgress(downloadItem)
        } else holder.bindData(downloadItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InProgressDownloadsHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutResId, parent, false)
        return InProgressDownloadsHolder(view, mActivity, this)
    }

    override fun onBindViewHolder(holder: InProgressDownloadsHolder, position: Int): Unit =
        inProgressList[position]?.let(holder::bindData) ?: Unit

    /**
     * Cancelling the download first drops its partial file. Then the steps run in this order:
     * rescan the file, remove the record through the presenter, animate
     * the row out, then recheck whether the section should stay visible.
     */
    fun removeDownload(position: Int, downloadItem: DownloadHistory) {
        DownloaderWrapper.removeDownload(downloadItem.id)
        StorageUtil.scanFile(mActivity, downloadItem.filePath, downloadItem.fileName)
        mActivity.mDownloadManagerPresenter.deleteDownload(downloadItem.id)
        // The position passed in must still match the row's index in the list for the removal
        // animation to target the right row.
        notifyItemRemoved(position)
        updateSectionVisibility()
    }

}
