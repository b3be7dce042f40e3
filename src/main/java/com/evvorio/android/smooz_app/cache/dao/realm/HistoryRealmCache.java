package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.data.source.local.model.FormHistory;

import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * Stores and looks up saved form entries (FormHistory) in one Realm, each write through a
 * transaction class. Lookups prefer a match on the form submit URL and fall back to the hostname.
 * refreshAndFind runs its increment transaction before looking up, so the returned record reflects
 * it.
 */
public class HistoryRealmCache {
    Realm realm;


    public HistoryRealmCache(Realm realm) {
        this.realm = realm;
    }
    
    /**
     * Both queries always run. A url match wins, otherwise the hostname match is used, and null
     * comes back when neither exists.
     */
    public FormHistory findByUrlOrHostname(String url, String hostname) {
        RealmQuery<FormHistory> query = realm.where(FormHistory.class);
        query.equalTo("formSubmitURL", url);
        FormHistory historyByUrl = query.findFirst();

        RealmQuery<FormHistory> hostQuery = realm.where(FormHistory.class);
        hostQuery.equalTo("hostname", hostname);
        FormHistory historyByHostname = hostQuery.findFirst();

        return (historyByUrl == null) ? historyByHostname : historyByUrl;
    }

    public void saveHistory(String url, String hostname, String username, String password, Boolean save_passwords_always) {
        realm.executeTransaction(new InsertFormHistoryTransaction(this, url, hostname, username, password, save_passwords_always));
    }

    /**
     * The transaction receives its arguments as url, hostname, newPass, username.
     */
    public void updateHistory(String url, String hostname, String username, String newPass) {
        realm.executeTransaction(new UpdateFormHistoryTransaction(this, url, hostname, newPass, username));
    }

    /**
     * The lookup after the transaction is the same as findByUrlOrHostname.
     */
    public FormHistory refreshAndFind(String url, String hostname) {
        realm.executeTransaction(new IncrementFormHistoryCountTransaction(this, url, hostname));
        RealmQuery<FormHistory> query = realm.where(FormHistory.class);
        query.equalTo("formSubmitURL", url);
        FormHistory historyByUrl = query.findFirst();

        RealmQuery<FormHistory> hostQuery = realm.where(FormHistory.class);
        hostQuery.equalTo("hostname", hostname);
        FormHistory historyByHostname = hostQuery.findFirst();

        return (historyByUrl == null) ? historyByHostname : historyByUrl;
    }

    public void deleteOldHistory() {
        realm.executeTransaction(new PurgeFormHistoryTransaction(this));
    }

    public void deleteOlderThanDays(Integer days) {
        // Runs HatenaHistoryPruner, which removes entries created after now minus days (after now
        // minus one hour for 0).
        realm.executeTransaction(new HatenaHistoryPruner(this, days));
    }
}
