/*
 * Realm transaction that records download progress for one DownloadHistory record, found by id.
 * Only a record still in progress gets the new byte counts and total size. A missing record, or
 * one in any other state, is left unchanged.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory
import io.realm.Realm

class ClipProgressTransaction(private val realm: Realm, private val id: String, private val current: Long, private val total: Long) :
        Realm.Transaction {
    override fun execute(realm1: Realm) {
        val ise = realm.where(DownloadHistory::class.java)
                .equalTo("id", id)
                .findFirst()
        if (ise?.downloadStatus == DownloadHistory.Companion.DownloadState.InProgress.rawValue) {
            ise.progressInBytes = current
            ise.fileSizeInBytes = total
            // Example: current 500 of total 500 marks the download completed, while 499 of 500
            // only updates the byte counts.
            if (current == total) {
                ise.downloadStatus = DownloadHistory.Companion.DownloadState.Completed.toString()
            }
        }
    }
}
