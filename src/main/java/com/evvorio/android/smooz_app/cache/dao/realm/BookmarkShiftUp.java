/*
 * Realm transaction for a move toward a smaller or equal order. The tile whose id matches takes
 * the target order, and every other tile in the preselected range moves forward by one.
 */
package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess;

import io.realm.Realm;
import io.realm.RealmResults;

class BookmarkShiftUp implements Realm.Transaction {
    final BookmarkRealmCache cache;
    final RealmResults<CurrentlySetQuickAccess> results;
    /**
     * Holds the moved tile's id, not a URL.
     */
    final String url;
    final Integer order;

    BookmarkShiftUp(BookmarkRealmCache cache, RealmResults<CurrentlySetQuickAccess> results, String url, Integer order) {
        this.cache = cache;
        this.results = results;
        this.url = url;
        this.order = order;
    }

    @Override
    public void execute(Realm realm) {
        for (CurrentlySetQuickAccess bookmark : results) {
            if (bookmark.getId().equals(url)) {
                bookmark.setOrder(order);
            } else {
                // This opens the slot at the target order for the moved tile.
                bookmark.setOrder(bookmark.getOrder() + 1);
            }
        }
    }
}
