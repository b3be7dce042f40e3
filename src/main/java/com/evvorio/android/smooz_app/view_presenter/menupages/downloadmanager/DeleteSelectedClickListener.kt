package com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager

import android.view.View

/**
 * A click listener class for the deletion of any selected item the user might want to delete from the download list.
 */
class DeleteSelectedClickListener(private val activity: SmoozDownloadActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Each id goes through the presenter; the list is cleared only after the loop finishes.
        activity.getDeleteList().forEach {
            activity.mDownloadManagerPresenter.deleteDownload(it)
        }
        activity.getDeleteList().clear()
        // The trash can and adapters update only after the list is empty.
        activity.callToggleTrashCan()
        activity.getHistoryAdapter().notifyDataSetChanged()
        activity.getHistoryInProgressAdapter().notifyDataSetChanged()
        activity.getHistoryAdapter().onItemsDeleted()
        activity.getHistoryInProgressAdapter().onItemsDeleted()
    }
}
