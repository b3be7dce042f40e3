/*
 * Checkbox handler that rebuilds the activity's delete list on every change. It then updates the
 * trash-can control and redraws both download lists so the row checkmarks match the list.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager

import android.widget.CompoundButton
import com.evvorio.android.smooz_app.extensions.asListOfIds

/**
 * Selects all downloads for deletion when checked, and clears the selection otherwise.
 */
class FilterCheckedListener(private val activity: SmoozDownloadActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // Clearing first keeps repeated checks from adding the same ids twice.
        SmoozDownloadActivity.getDeleteList(activity).clear()
        if (isChecked) {
            SmoozDownloadActivity.getAllDownloads(activity).asListOfIds().forEach {
                SmoozDownloadActivity.getDeleteList(activity).add(it)
            }
        }
        SmoozDownloadActivity.callToggleTrashCan(activity)
        SmoozDownloadActivity.getHistoryAdapter(activity).notifyDataSetChanged()
        SmoozDownloadActivity.getHistoryInProgressAdapter(activity).notifyDataSetChanged()
    }
}
