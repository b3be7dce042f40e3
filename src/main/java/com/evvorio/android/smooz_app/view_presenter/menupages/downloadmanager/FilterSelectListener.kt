/*
 * Handles a pick in the download history filter menu. The picked label is mapped to a file-type
 * filter, which is stored on the activity and shown as the title, and the history list is
 * refiltered after the menu closes.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager

import android.widget.TextView
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.customclasses.IconLabel
import com.skydoves.powermenu.CustomPowerMenu
import com.skydoves.powermenu.OnMenuItemClickListener

@Suppress("DEPRECATION")
internal class FilterSelectListener(private val activity: SmoozDownloadActivity, private val menu: CustomPowerMenu<*, *>) :
    OnMenuItemClickListener<IconLabel> {
    override fun onItemClick(position: Int, item: IconLabel) {
        // Labels are compared with the localized strings at click time, so matching follows the
        // current locale. The first equal string wins, and an unknown label falls back to the same
        // empty filter as show all.
        val pickedFilter = when (item.label) {
            activity.getString(R.string.filter_show_all) -> ""
            activity.getString(R.string.filter_pages) -> DownloadHistory.Companion.FileType.Pages
            activity.getString(R.string.filter_videos) -> DownloadHistory.Companion.FileType.Videos
            activity.getString(R.string.filter_music) -> DownloadHistory.Companion.FileType.Audio
            activity.getString(R.string.filter_images) -> DownloadHistory.Companion.FileType.Image
            activity.getString(R.string.filter_documents) -> DownloadHistory.Companion.FileType.Document
            activity.getString(R.string.filter_other) -> DownloadHistory.Companion.FileType.Other
            else -> ""
        }
        activity.currentFileTypeFilter = pickedFilter.toString()
        activity.findViewById<TextView>(ViewIds.titleText).text = item.label
        menu.dismiss()
        // Runs last, so the adapter refilters with the filter string already stored on the
        // activity above.
        SmoozDownloadActivity.getHistoryAdapter(activity).applyFileTypeFilter()
    }
}
