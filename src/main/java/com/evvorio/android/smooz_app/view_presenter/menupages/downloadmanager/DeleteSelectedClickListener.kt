package com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager

import android.view.View

/**
 * A click listener class for the deletion of any selected item the user might want to delete from the download list.
 */
class DeleteSelectedClickListener(private val activity: SmoozDownloadActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Each id goes through the presenter; the list is cleared only after the loop finishes.
        SmoozDownloadActivity.getDeleteList(activity).forEach {
            activity.mDownloadManagerPresenter.deleteDownload(it)
        }
        SmoozDownloadActivity.getDeleteList(activity).clear()
        // The trash can and adapters update only after the list is empty.
        SmoozDownloadActivity.callToggleTrashCan(activity)
        SmoozDownloadActivity.getHistoryAdapter(activity).notifyDataSetChanged()
        SmoozDownloadActivity.getHistoryInProgressAdapter(activity).notifyDataSetChanged()
        SmoozDownloadActivity.getHistoryAdapter(activity).updateSectionVisibility()
        SmoozDownloadActivity.getHistoryInProgressAdapter(activity).updateSectionVisibility()
    }
}
