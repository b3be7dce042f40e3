package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.data.source.local.model.TimestampedItem;

import io.realm.Realm;

/**
 * Realm transaction that deletes every TimestampedItem, which empties the whole search history.
 */
class ClearSearchHistory implements Realm.Transaction {
    final SearchHistoryCache cache;

    ClearSearchHistory(SearchHistoryCache cache) {
        this.cache = cache;
    }

    @Override
    public void execute(Realm realm) {
        realm.delete(TimestampedItem.class);
    }
}
