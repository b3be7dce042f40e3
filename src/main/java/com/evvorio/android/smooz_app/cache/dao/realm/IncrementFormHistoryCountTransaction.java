/*
 * Adds one to the timesUsed counter of a single saved form entry inside a Realm write. A row
 * matching formSubmitURL is preferred, and a row matching hostname is used only as a fallback.
 * When neither matches, nothing changes.
 */
package com.evvorio.android.smooz_app.cache.dao.realm;

import androidx.annotation.NonNull;

import io.realm.Realm;
import io.realm.RealmQuery;

import com.evvorio.android.smooz_app.data.source.local.model.FormHistory;

class IncrementFormHistoryCountTransaction implements Realm.Transaction {
    final HistoryRealmCache repository;
    final String formSubmitUrl;
    final String hostname;

    IncrementFormHistoryCountTransaction(HistoryRealmCache repository, String formSubmitUrl, String hostname) {
        this.repository = repository;
        this.formSubmitUrl = formSubmitUrl;
        this.hostname = hostname;
    }

    @Override
    public void execute(@NonNull Realm realm) {
        RealmQuery<FormHistory> query = this.repository.realm.where(FormHistory.class);
        query.equalTo("formSubmitURL", this.formSubmitUrl);
        FormHistory sample1 = query.findFirst();
        RealmQuery<FormHistory> query2 = this.repository.realm.where(FormHistory.class);
        query2.equalTo("hostname", this.hostname);
        FormHistory sample2 = query2.findFirst();
        // For example, with no row for the submit URL but one for the hostname, sample1 is null
        // and that hostname row's count goes from 3 to 4.
        FormHistory sample = sample1 == null ? sample2 : sample1;
        if (sample != null) {
            sample.setTimesUsed(sample.getTimesUsed() + 1);
        }
    }
}
