/*
 * Realm transaction that records one search: it deletes rows with the same text so a repeated
 * query moves to the top, creates a row stamped with the current time, and then trims the history
 * inside the same transaction.
 */
package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.data.source.local.model.TimestampedItem;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Date;

class SearchHistoryInsert implements Realm.Transaction {
    final SearchHistoryCache cache;
    final String text;

    SearchHistoryInsert(SearchHistoryCache cache, String text) {
        this.cache = cache;
        this.text = text;
    }

    @Override
    public void execute(Realm realm) {
        RealmQuery<TimestampedItem> query = realm.where(TimestampedItem.class);
        query.equalTo("title", text);
        query.findAll().deleteAllFromRealm();
        TimestampedItem search = realm.createObject(TimestampedItem.class);
        search.setTimestamp(new Date(System.currentTimeMillis()));
        search.setTitle(text);
        // The count used by the trim already includes the row just created.
        cache.trimSearchHistory();
    }
}
