/*
 * Click handler that leaves multi-select mode through the activity's static helpers, updates the
 * trash-can control, then redraws both the finished and in-progress lists.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager

import android.view.View

/**
 * Hides the multi-select controls and refreshes the download lists.
 */
class ClearFilterClickListener(private val activity: SmoozDownloadActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        SmoozDownloadActivity.callHideMultiSelect(activity)
        SmoozDownloadActivity.callToggleTrashCan(activity)
        SmoozDownloadActivity.getHistoryAdapter(activity).notifyDataSetChanged()
        SmoozDownloadActivity.getHistoryInProgressAdapter(activity).notifyDataSetChanged()
    }
}
