/*
 * Stores and queries browsing history in Realm, where each visit is a BrowsingHistory entry also
 * linked into the HistoryDay for its start-of-day date. Writes run inside
 * realm.executeTransaction. addHistory keeps one entry per URL by replacing the existing entry
 * with a new one that has a higher count, a fresh id and a new createdAt. Query methods return
 * RealmResults, except requestHistoryDays, which copies days into a new RealmList.
 */
package com.evvorio.android.smooz_app.cache.dao.realm

import com.evvorio.android.smooz_app.data.source.local.model.BrowsingHistory
import com.evvorio.android.smooz_app.data.source.local.model.HistoryDay
import com.evvorio.android.smooz_app.extensions.startOfDay
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults
import io.realm.Sort
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.UUID

class BrowsingHistoryRepository(private val realm: Realm) {

  /**
   * Returns the entry with the highest count for this URL, or null if there is none.
   */
  private fun queryLatestByUrl(url: String?): BrowsingHistory? {
    val query = realm.where(BrowsingHistory::class.java)
    query.equalTo("url", url)
    query.sort("count", Sort.DESCENDING)
    return query.findFirst()
  }

  fun requestAllHistory(): RealmResults<BrowsingHistory> {
    val historiesQuery = realm.where(BrowsingHistory::class.java)
    historiesQuery.distinct("title")
    historiesQuery.sort("createdAt", Sort.DESCENDING)
    return historiesQuery.findAll()
  }

  fun searchHistory(filter: String): RealmResults<BrowsingHistory> {
    val historiesQuery = realm.where(BrowsingHistory::class.java)
    // Realm like treats * as any run of characters, so wrapping the filter gives a substring match
    // on either field.
    historiesQuery.like("url", "*$filter*")
      .or()
      .like("title", "*$filter*")
    // Show only one entry for each URL
    historiesQuery.distinct("url")
    historiesQuery.sort("createdAt", Sort.DESCENDING)
    return historiesQuery.findAll()
  }

  fun addHistory(url: String, title: String) {
    realm.executeTransaction {
      // Example: the first visit to a URL stores count 1; the next visit finds that entry, stores
      // a new one with count 2 and deletes the old one.
      val history = queryLatestByUrl(url)
      if (history == null) {
        insertHistory(it, url, title)
      } else {
        replaceHistory(it, history)
      }
    }
  }

  fun searchHistoryByUrl(query: String): RealmResults<BrowsingHistory> {
    val historiesQuery = realm.where(BrowsingHistory::class.java)
    // Match URLs containing the typed text
    historiesQuery.like("url", "*$query*")
    // Show only distinct values for the URL field
    historiesQuery.distinct("url")
    historiesQuery.sort("createdAt", Sort.DESCENDING)
    return historiesQuery.findAll()
  }

  fun requestHistoryDays(): RealmList<HistoryDay> {
    val daysQuery = realm.where(HistoryDay::class.java)
    daysQuery.isNotEmpty("histories")
    val results = daysQuery.findAll()
    val days = RealmList<HistoryDay>()
    // Copy the days in reverse order
    var i = results.size
    // Pre-decrement walks i from size - 1 down to 0, so [d1, d2, d3] becomes [d3, d2, d1]; an
    // empty result gives an empty list.
    while (--i >= 0) {
      days.add(results[i])
    }
    return days
  }

  fun clearHistory() = realm.executeTransaction(ClearHistoryTransaction)

  fun deleteHistory(id: String) {
    realm.executeTransaction {
      val results = it.where(BrowsingHistory::class.java).equalTo("id", id).findAll()
      // Deleting a Realm object also drops it from the HistoryDay lists holding it; a day left
      // empty stays stored but is skipped by requestHistoryDays.
      results.deleteAllFromRealm()
    }
  }

  // Deletes entries created within the last hour (days == 0) or within the last [days] days
  fun expireOlderThanDays(days: Int) {
    realm.executeTransaction {
      val yesterday = Date()
      val calendar = GregorianCalendar()
      calendar.time = yesterday
      when {
        days == 0 -> calendar.add(Calendar.HOUR, -1)
        else -> calendar.add(Calendar.DAY_OF_MONTH, -days)
      }
      // With days = 7 the threshold is seven days before now, and an entry created three days ago
      // is newer than that, so it is deleted.
      val thresholdDate = calendar.timeInMillis

      it.where(BrowsingHistory::class.java)
        .findAll()
        .forEach { browsingHistory: BrowsingHistory ->
          if (browsingHistory.createdAt.time > thresholdDate) {
            browsingHistory.deleteFromRealm()
          }
        }
    }
  }

  fun trimToMax(maxCount: Long) {
    realm.executeTransaction {
      val results = it.where(BrowsingHistory::class.java)
      val allCount = results.findAll().size
      val diff = allCount - maxCount
      if (diff > 0L) {
        val query = it.where(BrowsingHistory::class.java)
        query.sort("createdAt")
        // Ascending createdAt plus limit(diff) picks the oldest entries: with 250 stored and
        // maxCount 200, the 50 oldest are removed.
        query.limit(diff)
        query.findAll().deleteAllFromRealm()
      }
    }
  }

  private fun insertHistory(
    realm: Realm,
    url: String?,
    title: String?,
    count: Int = 1
  ) {
    // createObject with a random UUID as primary key needs an open write transaction, which
    // addHistory provides.
    val history = this.realm.createObject(
      BrowsingHistory::class.java,
      UUID.randomUUID().toString()
    )
    history.title = title
    history.url = url
    history.createdAt = Date(System.currentTimeMillis())
    history.count = count
    val date = history.createdAt.startOfDay()
    val query = realm.where(HistoryDay::class.java)
    query.equalTo("date", date)
    var historyDay = query.findFirst()
    if (historyDay == null) {
      historyDay = realm.createObject(HistoryDay::class.java)
      historyDay.date = date
    }
    // Index 0 keeps each day's list newest first.
    historyDay?.histories?.add(0, history)
  }

  private fun replaceHistory(
    realm: Realm,
    history: BrowsingHistory
  ) {
    // The insert runs first because the old object's fields can no longer be read once it is
    // deleted from Realm.
    insertHistory(realm, history.url, history.title, history.count!! + 1)
    history.deleteFromRealm()
  }
}
