/*
 * Realm transaction that deletes every tile whose title matches, then every remaining tile whose
 * url matches. It gathers their ids in that order and passes the array to
 * MenuRepository.updateQuickAccessOrder. A tile matching both is deleted in the first pass, so its
 * id is collected once. BookmarkRealmCache.shareBookmarks reindexes afterwards.
 */
package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.bookmark.MenuRepository;
import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

class BookmarkUrlCollector implements Realm.Transaction {
    final BookmarkRealmCache cache;
    final String title;
    final String url;

    BookmarkUrlCollector(BookmarkRealmCache cache, String title, String url) {
        this.cache = cache;
        this.title = title;
        this.url = url;
    }

    @Override
    public void execute(Realm realm) {
        List<String> titles = new ArrayList<>();
        RealmQuery<CurrentlySetQuickAccess> titleQuery = realm.where(CurrentlySetQuickAccess.class);
        titleQuery.equalTo("title", title);
        RealmResults<CurrentlySetQuickAccess> results = titleQuery.findAll();
        // Ids are read before deleting because a Realm object cannot be read once it is deleted.
        for (CurrentlySetQuickAccess bookmark : results) {
            titles.add(bookmark.getId());
        }
        results.deleteAllFromRealm();

        RealmQuery<CurrentlySetQuickAccess> urlQuery = realm.where(CurrentlySetQuickAccess.class);
        urlQuery.equalTo("url", url);
        results = urlQuery.findAll();
        for (CurrentlySetQuickAccess bookmark : results) {
            titles.add(bookmark.getId());
        }
        results.deleteAllFromRealm();
        String[] quickAccessBookmarks = new String[titles.size()];
        titles.toArray(quickAccessBookmarks);
        new MenuRepository().updateQuickAccessOrder(quickAccessBookmarks);
    }
}
