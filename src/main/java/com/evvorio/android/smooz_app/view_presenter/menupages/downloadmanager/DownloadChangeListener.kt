package com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager

import android.view.View
import androidx.constraintlayout.widget.Group
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults

/**
 * Manages the history that is presented to the user for their downloads.
 */
class DownloadChangeListener(private val activity: SmoozDownloadActivity) : OrderedRealmCollectionChangeListener<RealmResults<DownloadHistory>> {

    /**
     * Each deleted position goes to notifyItemRemoved on the in-progress adapter and refreshes the history adapter
     * once. The section is hidden exactly when no downloads are in progress.
     */
    override fun onChange(results: RealmResults<DownloadHistory>?, changeSet: OrderedCollectionChangeSet) {
        changeSet.deletions.forEach {
            SmoozDownloadActivity.getHistoryInProgressAdapter(activity).notifyItemRemoved(it)
            SmoozDownloadActivity.getHistoryAdapter(activity).notifyDataSetChanged()
        }

        when (SmoozDownloadActivity.getInProgressDownloads(activity).size == 0) {
            true -> activity.findViewById<Group>(ViewIds.inProgressSection).visibility = View.GONE
            else -> activity.findViewById<Group>(ViewIds.inProgressSection).visibility = View.VISIBLE
        }
    }
}
