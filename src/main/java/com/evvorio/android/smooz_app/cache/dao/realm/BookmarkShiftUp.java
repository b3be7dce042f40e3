package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.data.source.local.model.Tag;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Transaction for moving a bookmark earlier. The Tag whose name equals url takes the target order,
 * and every other Tag in results rises by one, so 2 becomes 3.
 */
class BookmarkShiftUp implements Realm.Transaction {
    final BookmarkRealmCache cache;
    final RealmResults<Tag> results;
    final String url;
    final Integer order;

    BookmarkShiftUp(BookmarkRealmCache cache, RealmResults<Tag> results, String url, Integer order) {
        this.cache = cache;
        this.results = results;
        this.url = url;
        this.order = order;
    }

    @Override
    public void execute(Realm realm) {
        for (Tag bookmark : results) {
            if (bookmark.getName().equals(url)) {
                bookmark.setCount(order);
            } else {
                bookmark.setCount(bookmark.getCount() + 1);
            }
        }
    }
}
