package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.data.source.local.model.TimestampedItem;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * Search history over one Realm, capped at 100 entries by trimSearchHistory.
 */
public class SearchHistoryCache {
    private Realm realm;


    public SearchHistoryCache(Realm realm) {
        this.realm = realm;
    }

    public void addSearchHistory(String text) {
        realm.a(new SearchHistoryInsert(this, text));
    }

    public void clearSearchHistory() {
        realm.a(new ClearSearchHistory(this));
    }

    public RealmResults<TimestampedItem> getSearchHistory() {
        RealmQuery<TimestampedItem> query = realm.d(TimestampedItem.class);
        query.a("text");
        query.a("createdDate", Sort.DESCENDING);
        return query.c();
    }

    /**
     * Called from SearchHistoryInsert during its transaction. At 100 rows or fewer nothing
     * changes. Above that, rows are sorted newest first and the timestamp at index 99 sets the
     * cutoff: with 103 rows, that is the 100th newest.
     */
    public void trimSearchHistory() {
        RealmQuery<TimestampedItem> query = realm.d(TimestampedItem.class);
        if (query.b() <= 100)
            return;
        query.a("createdDate", Sort.DESCENDING);
        RealmResults<TimestampedItem> results = query.c();
        RealmQuery<TimestampedItem> deleteQuery = results.f();
        deleteQuery.b("createdDate", results.get(99).getTimestamp());
        deleteQuery.c().a();
    }

    public void deleteSearchHistoryOlderThan(Integer days) {
        realm.a(new SearchHistoryPruner(this, days));
    }
}
