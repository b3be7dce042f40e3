/*
 * Deletes every FormHistory row in the Realm write that runs it, with no filter by host or URL.
 */
package com.evvorio.android.smooz_app.cache.dao.realm;

import androidx.annotation.NonNull;

import com.evvorio.android.smooz_app.data.source.local.model.FormHistory;

import io.realm.Realm;

class PurgeFormHistoryTransaction implements Realm.Transaction {
    final HistoryRealmCache repository;
    PurgeFormHistoryTransaction(HistoryRealmCache repository) {
        this.repository = repository;
    }

    @Override
    public void execute(@NonNull Realm realm) {
        realm.delete(FormHistory.class);
    }
}
