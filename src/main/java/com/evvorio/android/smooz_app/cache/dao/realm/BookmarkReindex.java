/*
 * Realm transaction that renumbers every tile 0, 1, 2… in its current ascending order, closing
 * gaps; for example orders 0, 2, 5 become 0, 1, 2.
 */
package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

class BookmarkReindex implements Realm.Transaction {
    final BookmarkRealmCache cache;

    BookmarkReindex(BookmarkRealmCache cache) {
        this.cache = cache;
    }

    @Override
    public void execute(Realm realm) {
        int count = 0;
        RealmQuery<CurrentlySetQuickAccess> orderedQuery = realm.where(CurrentlySetQuickAccess.class);
        orderedQuery.sort("order", Sort.ASCENDING);
        RealmResults<CurrentlySetQuickAccess> tags = orderedQuery.findAll();
        for (CurrentlySetQuickAccess tag : tags) {
            tag.setOrder(count);
            count += 1;
        }
    }
}
