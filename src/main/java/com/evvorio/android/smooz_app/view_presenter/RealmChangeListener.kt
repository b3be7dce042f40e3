/*
 * Shows a download snackbar for each modified download record whose status is completed.
 */
package com.evvorio.android.smooz_app.view_presenter

import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory
import com.evvorio.android.smooz_app.migration.MenuActions
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults

internal class RealmChangeListener(private val activity: BrowserActivity) :
    OrderedRealmCollectionChangeListener<RealmResults<DownloadHistory>> {

    override fun onChange(results: RealmResults<DownloadHistory>, changeSet: OrderedCollectionChangeSet) {
        val changes = changeSet.changes
        changes.forEach {
            // changes holds the indices of modified records, so insertions and deletions are not
            // seen here; each index is read from the activity's downloadWatcher, not from results,
            // and a null or non-completed record is skipped.
            val inserted = activity.downloadWatcher[it] as DownloadHistory?
            if (inserted?.downloadStatus == DownloadHistory.Companion.DownloadState.Completed.rawValue) {
                MenuActions.showDownloadSnackbar(activity, inserted.filePath, inserted.fileName)
            }
        }
    }
}
