/*
 * Realm transaction that appends one quick access tile. It gets a random UUID id, the given order,
 * and the icon URL in its searchUrl field, and then the id is passed to
 * MenuRepository.addQuickAccess.
 */
package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.bookmark.MenuRepository;
import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess;

import io.realm.Realm;

import java.util.UUID;

class BookmarkEntryInsert implements Realm.Transaction {
    final BookmarkRealmCache cache;
    final String url;
    final String title;
    final String iconUrl;
    final int order;

    BookmarkEntryInsert(BookmarkRealmCache cache, String url, String title, String iconUrl, int order) {
        this.cache = cache;
        this.url = url;
        this.title = title;
        this.iconUrl = iconUrl;
        this.order = order;
    }

    @Override
    public void execute(Realm realm) {
        CurrentlySetQuickAccess obj = new CurrentlySetQuickAccess();
        String id = UUID.randomUUID().toString();
        // Writes through cache.realm, not the realm parameter. These are the same instance when
        // the transaction is run by BookmarkRealmCache.addBookmark.
        CurrentlySetQuickAccess entry = cache.realm.copyToRealm(obj);
        entry.setId(id);
        entry.setUrl(url);
        entry.setTitle(title);
        entry.setSearchUrl(iconUrl);
        entry.setOrder(order);
        new MenuRepository().addQuickAccess(id);
    }
}
