package com.evvorio.android.smooz_app.cache.dao.realm;

import androidx.annotation.NonNull;

import io.realm.Realm;
import io.realm.RealmQuery;

import com.evvorio.android.smooz_app.data.source.local.model.FormHistory;

import java.util.Date;

/**
 * Transaction that overwrites password and username on an existing FormHistory row and stamps
 * updatedAt.
 */
class UpdateFormHistoryTransaction implements Realm.Transaction {
    final HistoryRealmCache repository;
    final String formSubmitUrl;
    final String hostname;
    final String password;
    final String username;

    UpdateFormHistoryTransaction(HistoryRealmCache repository, String formSubmitUrl, String hostname, String password, String username) {
        this.repository = repository;
        this.formSubmitUrl = formSubmitUrl;
        this.hostname = hostname;
        this.password = password;
        this.username = username;
    }

    @Override
    public void execute(@NonNull Realm realm) {
        RealmQuery<FormHistory> query = this.repository.realm.where(FormHistory.class);
        query.equalTo("formSubmitURL", this.formSubmitUrl);
        FormHistory sample1 = query.findFirst();
        RealmQuery<FormHistory> query2 = this.repository.realm.where(FormHistory.class);
        query2.equalTo("hostname", this.hostname);
        FormHistory sample2 = query2.findFirst();
        // A row matching formSubmitURL wins, and a hostname match is only the fallback. If neither
        // matches, sample is null and setPassword throws, so a matching row must already exist.
        FormHistory sample = sample1 == null ? sample2 : sample1;
        sample.setPassword(this.password);
        sample.setUsername(this.username);
        sample.setUpdatedAt(new Date(System.currentTimeMillis()));
    }
}
