/*
 * Keeps the search history as TimestampedItem rows in one Realm. Adding removes any earlier row
 * with the same text, inserts a new one stamped now, and trims the history to about the 100 newest
 * rows. Reads return one row per title, newest first.
 */
package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.data.source.local.model.TimestampedItem;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

public class SearchHistoryCache {
    private Realm realm;


    public SearchHistoryCache(Realm realm) {
        this.realm = realm;
    }

    public void addSearchHistory(String text) {
        realm.executeTransaction(new SearchHistoryInsert(this, text));
    }

    public void clearSearchHistory() {
        realm.executeTransaction(new ClearSearchHistory(this));
    }

    /**
     * distinct on title keeps a single row per query text; the sort then puts the newest first.
     */
    public RealmResults<TimestampedItem> getSearchHistory() {
        RealmQuery<TimestampedItem> query = realm.where(TimestampedItem.class);
        query.distinct("title");
        query.sort("timestamp", Sort.DESCENDING);
        return query.findAll();
    }

    /**
     * Deletes without opening a transaction, so it must run inside a write transaction, as
     * SearchHistoryInsert does. Example: with 103 rows, index 99 is the 100th newest; rows
     * strictly older are deleted, and rows sharing its timestamp stay, so more than 100 can
     * remain.
     */
    public void trimSearchHistory() {
        RealmQuery<TimestampedItem> query = realm.where(TimestampedItem.class);
        if (query.count() <= 100)
            return;
        query.sort("timestamp", Sort.DESCENDING);
        RealmResults<TimestampedItem> results = query.findAll();
        RealmQuery<TimestampedItem> deleteQuery = results.where();
        deleteQuery.lessThan("timestamp", results.get(99).getTimestamp());
        deleteQuery.findAll().deleteAllFromRealm();
    }

    public void deleteSearchHistoryOlderThan(Integer days) {
        realm.executeTransaction(new SearchHistoryPruner(this, days));
    }
}
