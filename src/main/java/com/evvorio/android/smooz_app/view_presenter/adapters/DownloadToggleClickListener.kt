/*
 * Toggles one download row between pause, resume and restart, using the button's label as the
 * state. Pause stops the download by id and relabels the button to resume. Resume restarts the
 * download by id and relabels it to pause. Restart deletes the download record and refreshes the
 * whole adapter. The pause and resume branches update the row's status text, progress bar, title
 * color and button icon in place, looking each view up again on every click.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager.DownloaderWrapper

internal class DownloadToggleClickListener(
    private val owner: InProgressDownloadsHolder,
    private val item: DownloadHistory,
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        owner.rootView.findViewById<TextView>(ViewIds.pauseButtonText).let {
            // The label is compared against the three localized strings. A label equal to none of
            // them matches no branch, and the click does nothing.
            when (it.text) {
                owner.downloadActivity.getString(R.string.download_pause) -> {
                    // After pausing, the status reads paused and the icon shows start, so the next
                    // click on this label takes the resume branch.
                    DownloaderWrapper.pauseDownloadById(item.id)
                    owner.rootView.findViewById<TextView>(ViewIds.status)
                        .setText(owner.downloadActivity.getString(R.string.status_paused))
                    owner.rootView.findViewById<TextView>(ViewIds.pauseButtonText)
                        .setText(owner.downloadActivity.getString(R.string.download_resume))
                    owner.rootView.findViewById<ProgressBar>(ViewIds.progressBar)
                        .visibility = View.VISIBLE
                    owner.rootView.findViewById<TextView>(ViewIds.title).setTextColor(
                        UiUtil.getColor(
                            owner.downloadActivity.resources, R.color.black1
                        )
                    )
                    owner.rootView.findViewById<ImageView>(ViewIds.pauseButtonIcon)
                        .setImageResource(R.drawable.ic_icon_start)
                }
                owner.downloadActivity.getString(R.string.download_resume) -> {
                    DownloaderWrapper.resumeDownload(item.id)
                    // Resuming clears the status text instead of setting a new one; the progress
                    // bar stays visible in both branches.
                    owner.rootView.findViewById<TextView>(ViewIds.status)
                        .setText("")
                    owner.rootView.findViewById<TextView>(ViewIds.pauseButtonText)
                        .setText(owner.downloadActivity.getString(R.string.download_pause))
                    owner.rootView.findViewById<ProgressBar>(ViewIds.progressBar)
                        .visibility = View.VISIBLE
                    owner.rootView.findViewById<TextView>(ViewIds.title).setTextColor(
                        UiUtil.getColor(
                            owner.downloadActivity.resources, R.color.black1
                        )
                    )
                    owner.rootView.findViewById<ImageView>(ViewIds.pauseButtonIcon)
                        .setImageResource(R.drawable.ic_icon_pause)
                }
                // Restart does not touch this row's views. notifyDataSetChanged rebinds every row,
                // so the row is redrawn from the data left after the delete.
                owner.downloadActivity.getString(R.string.download_restart) -> {
                    DownloaderWrapper.deleteDownload(item)
                    owner.adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
