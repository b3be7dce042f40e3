/*
 * Persists download history records in the default Realm and reads them back: it adds a record,
 * deletes or updates one by id, bulk-cancels unfinished ones and queries lists filtered by status.
 * Each write opens the default Realm for the call and closes it on exit. If a transaction is
 * already open on the calling thread, the write joins it and leaves the commit to the caller;
 * otherwise it begins and commits its own. On any exception the open transaction is cancelled and
 * the exception rethrown, so a failure inside a caller's transaction rolls back that whole
 * transaction.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.cache.dao.realm.DownloadQuery
import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import java.util.Date

class DownloadRepository {
    /**
     * Stamps the record with the current time as createdAt, and the newest-first ordering of
     * getCompletedDownloads sorts on this field.
     */
    fun addDownload(downloadID: String, fileName: String, filePath: String, url: String, fileType: String) {
        Realm.getDefaultInstance().use { realm ->
            try {
                if(realm.isInTransaction) {
                    DownloadQuery(realm).saveEntity(
                        DownloadHistory(
                            id = downloadID, fileName = fileName, filePath = filePath,
                            fileType = fileType,
                            url = url, createdAt = Date(System.currentTimeMillis())
                        ))
                } else {
                    realm.beginTransaction()
                    DownloadQuery(realm).saveEntity(
                        DownloadHistory(
                        id = downloadID, fileName = fileName, filePath = filePath,
                        fileType = fileType,
                        url = url, createdAt = Date(System.currentTimeMillis())
                    ))
                    realm.commitTransaction()
                }
            } catch (ex: Exception) {
                if(ex is Exception) {
                    if (realm.isInTransaction) realm.cancelTransaction()
                }
                throw ex
            }
        }
    }

    fun getDownloads(): RealmResults<DownloadHistory> = DownloadQuery().findAll()

    /**
     * Returns only Completed records, newest first by createdAt; for example, records created at
     * 10:00 and 11:00 come back with 11:00 first.
     */
    fun getCompletedDownloads(): RealmResults<DownloadHistory> = DownloadQuery().queryByStatuses(
            downloadStatusList = listOf(DownloadHistory.Companion.DownloadState.Completed), sortField = "createdAt", sortOrder = Sort.DESCENDING)

    /**
     * Cancelled counts as active here alongside InProgress and Paused; no sort field is passed, so
     * the order is whatever queryByStatuses uses by default.
     */
    fun getActiveDownloads(): RealmResults<DownloadHistory> = DownloadQuery().queryByStatuses(
        downloadStatusList = listOf(
            DownloadHistory.Companion.DownloadState.InProgress,
            DownloadHistory.Companion.DownloadState.Cancelled,
            DownloadHistory.Companion.DownloadState.Paused))

    /**
     * Does nothing when no record has this id, because the lookup result is null-checked before
     * deleting.
     */
    fun removeDownload(downloadID: String) {
        Realm.getDefaultInstance().use { realm ->
            try {
                if(realm.isInTransaction) {
                    val downloadHistory = DownloadQuery(realm).findByDownloadId(downloadID)
                    downloadHistory?.deleteFromRealm()
                } else {
                    realm.beginTransaction()
                    val downloadHistory = DownloadQuery(realm).findByDownloadId(downloadID)
                    downloadHistory?.deleteFromRealm()
                    realm.commitTransaction()
                }
            } catch (ex: Exception) {
                if(ex is Exception) {
                    if (realm.isInTransaction) realm.cancelTransaction()
                }
                throw ex
            }
        }
    }

    /**
     * Hands the id and the current and total counts to a ClipProgressTransaction run through
     * executeTransaction, which commits on success and cancels on an exception; unlike the other
     * writes, it does not join a transaction already open on this thread, so it must be called
     * when none is open.
     */
    fun updateProgress(downloadID: String, current: Long, total: Long) {
        Realm.getDefaultInstance().use { realm ->
            val transaction = ClipProgressTransaction(realm, downloadID, current, total)
            realm.executeTransaction(transaction)
        }
    }

    /**
     * The status is stored as a raw string, and an unknown id leaves everything unchanged.
     */
    fun updateStatus(downloadID: String, downloadStatus: String) {
        Realm.getDefaultInstance().use { realm ->
            try {
                if(realm.isInTransaction) {
                    val downloadHistory = DownloadQuery(realm).findByDownloadId(downloadID)
                    downloadHistory?.downloadStatus = downloadStatus
                } else {
                    realm.beginTransaction()
                    val downloadHistory = DownloadQuery(realm).findByDownloadId(downloadID)
                    downloadHistory?.downloadStatus = downloadStatus
                    realm.commitTransaction()
                }
            } catch (ex: Exception) {
                if(ex is Exception) {
                    if (realm.isInTransaction) realm.cancelTransaction()
                }
                throw ex
            }
        }
    }

    /**
     * Moves every InProgress or Paused record to the raw value of the Cancelled state and leaves
     * Cancelled and Completed records untouched; for example, the statuses InProgress, Paused and
     * Completed become Cancelled, Cancelled and Completed.
     */
    fun cancelActiveDownloads() {
        Realm.getDefaultInstance().use { realm ->
            try {
                if(realm.isInTransaction) {
                    DownloadQuery(realm).queryByStatuses(
                        downloadStatusList = listOf(DownloadHistory.Companion.DownloadState.InProgress, DownloadHistory.Companion.DownloadState.Paused)
                    ).forEach { it.downloadStatus = DownloadHistory.Companion.DownloadState.Cancelled.rawValue }
                } else {
                    realm.beginTransaction()
                    DownloadQuery(realm).queryByStatuses(
                        downloadStatusList = listOf(DownloadHistory.Companion.DownloadState.InProgress, DownloadHistory.Companion.DownloadState.Paused)
                    ).forEach { it.downloadStatus = DownloadHistory.Companion.DownloadState.Cancelled.rawValue }
                    realm.commitTransaction()
                }
            } catch (ex: Exception) {
                if(ex is Exception) {
                    if (realm.isInTransaction) realm.cancelTransaction()
                }
                throw ex
            }
        }
    }
}
