/*
 * Adds one new FormHistory row inside a Realm write. The row is filled with the submit URL, host,
 * credentials and flag given to the constructor, and its created, last-used and updated times all
 * get one shared instant. It never looks for an existing row, so running it twice for the same
 * page stores two rows.
 */
package com.evvorio.android.smooz_app.cache.dao.realm;

import androidx.annotation.NonNull;

import com.evvorio.android.smooz_app.data.source.local.model.FormHistory;

import io.realm.ImportFlag;
import io.realm.Realm;

import java.util.Date;

class InsertFormHistoryTransaction implements Realm.Transaction {
    final HistoryRealmCache repository;
    final String pageUrl;
    final String hostname;
    final String username;
    final String password;
    final Boolean isSubmit;

    InsertFormHistoryTransaction(HistoryRealmCache repository, String pageUrl, String hostname, String username, String password, Boolean isSubmit) {
        this.repository = repository;
        this.pageUrl = pageUrl;
        this.hostname = hostname;
        this.username = username;
        this.password = password;
        this.isSubmit = isSubmit;
    }

    @Override
    public void execute(@NonNull Realm realm) {
        FormHistory sample = new FormHistory();
        // The setters below act on the managed object returned by copyToRealm, which is what gets
        // stored; changing the unmanaged sample afterwards would not persist.
        FormHistory formHistory = this.repository.realm.copyToRealm(sample, new ImportFlag[0]);
        // Created, last-used and updated times share this single Date, so all three are equal.
        Date currentDate = new Date(System.currentTimeMillis());
        formHistory.setCreatedAt(currentDate);
        formHistory.setFormSubmitURL(this.pageUrl);
        formHistory.setHostname(this.hostname);
        formHistory.setUsername(this.username);
        formHistory.setPassword(this.password);
        formHistory.setNotSave(this.isSubmit);
        formHistory.setLastUsedAt(currentDate);
        formHistory.setUpdatedAt(currentDate);
    }
}
