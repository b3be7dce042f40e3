/*
 * Passes download-list requests from the download manager screen to a DownloadRepository,
 * returning its Realm result sets unchanged and forwarding deletions by id.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager

import com.evvorio.android.smooz_app.bookmark.DownloadRepository
import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory
import io.realm.RealmResults

class DownloadManagerPresenter(private val downloadHistoryRepo: DownloadRepository) {

    fun deleteDownload(id: String) {
        downloadHistoryRepo.removeDownload(id)
    }

    fun getCompletedDownloads(): RealmResults<DownloadHistory> =
        downloadHistoryRepo.getCompletedDownloads()

    /**
     * The repository's "active" downloads are exposed here as in-progress ones.
     */
    fun getInProgressDownloads(): RealmResults<DownloadHistory> =
        downloadHistoryRepo.getActiveDownloads()

    fun getAllDownloads(): RealmResults<DownloadHistory> = downloadHistoryRepo.getDownloads()
}
