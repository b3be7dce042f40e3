/*
 * Realm transaction that looks up a tile by id and overwrites its title, url and searchUrl (from
 * iconUrl); order is left as it is.
 */
package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess;

import io.realm.Realm;
import io.realm.RealmQuery;

class BookmarkFieldsUpdate implements Realm.Transaction {
    final BookmarkRealmCache cache;
    final String id;
    final String title;
    final String url;
    final String iconUrl;

    BookmarkFieldsUpdate(BookmarkRealmCache cache, String id, String title, String url, String iconUrl) {
        this.cache = cache;
        this.id = id;
        this.title = title;
        this.url = url;
        this.iconUrl = iconUrl;
    }

    @Override
    public void execute(Realm realm) {
        RealmQuery<CurrentlySetQuickAccess> updateQuery = realm.where(CurrentlySetQuickAccess.class);
        updateQuery.equalTo("id", this.id);
        // Precondition: a tile with this id exists. findFirst returns null otherwise.
        CurrentlySetQuickAccess tag = updateQuery.findFirst();
        tag.setTitle(title);
        tag.setUrl(url);
        tag.setSearchUrl(this.iconUrl);
    }
}
