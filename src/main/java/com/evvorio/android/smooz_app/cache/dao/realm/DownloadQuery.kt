/*
 * Reads DownloadHistory records through the inherited Realm lookups: one record by id, all
 * records, or the records whose downloadStatus matches any state in a list. The status query lets
 * a caller add its own conditions first and can then sort the results.
 */
package com.evvorio.android.smooz_app.cache.dao.realm

import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory
import io.realm.RealmResults
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort

class DownloadQuery(realm: Realm = Realm.getDefaultInstance()) : RealmRepository(realm) {

    fun findByDownloadId(downloadId: String): DownloadHistory? {
        return findById(downloadId, DownloadHistory::class.java)
    }

    fun findAll(): RealmResults<DownloadHistory> {
        return findAll(DownloadHistory::class.java)
    }

    fun queryByStatuses(
        downloadStatusList: List<DownloadHistory.Companion.DownloadState>,
        where: ((RealmQuery<DownloadHistory>) -> RealmQuery<DownloadHistory>)? = null,
        sortField: String? = null,
        sortOrder: Sort? = null
    ): RealmResults<DownloadHistory> {
        return findAllWhere(DownloadHistory::class.java) { query ->
            val latestQuery = if (where != null) where(query) else query
            // The first state opens a group and each later state is joined with or(). So states
            // [A, B] give (downloadStatus == A or downloadStatus == B), kept apart from the
            // conditions added by where.
            downloadStatusList.forEachIndexed { index: Int, downloadStatus: DownloadHistory.Companion.DownloadState ->
                if (index == 0) {
                    latestQuery.beginGroup().equalTo("downloadStatus", downloadStatus.rawValue)
                } else {
                    latestQuery.or().equalTo("downloadStatus", downloadStatus.rawValue)
                }
            }
            // Closes the group only when one was opened; an empty list adds no status filter.
            if (downloadStatusList.isNotEmpty()) latestQuery.endGroup()

            applySort(query, sortField, sortOrder)
            query
        }
    }

    private fun applySort(query: RealmQuery<DownloadHistory>, fieldName: String?, sort: Sort?): RealmQuery<DownloadHistory> {
        if (fieldName != null && sort != null) {
            query.sort(fieldName, sort)
        }
        return query
    }
}
