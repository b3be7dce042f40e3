/*
 * Realm transaction that finds a known site by title and adds it as a quick access tile unless it
 * is already bookmarked. Lookup widens in three steps: the site's region from
 * LocaleUtils.getRegion(siteUrl), then countryCode "US", then any country. The new tile copies the
 * site's id, searchUrl, title and url and goes at the end of the order.
 */
package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.data.source.local.model.QuickAccess;
import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess;
import com.evvorio.android.smooz_app.util.LocaleUtils;

import io.realm.Realm;
import io.realm.RealmQuery;

class BookmarkFromSiteInsert implements Realm.Transaction {
    final BookmarkRealmCache cache;
    final String siteUrl;
    final String title;


    BookmarkFromSiteInsert(BookmarkRealmCache cache, String siteUrl, String title) {
        this.cache = cache;
        this.siteUrl = siteUrl;
        this.title = title;
    }

    @Override
    public void execute(Realm realm) {
        QuickAccess entry;

        String region = LocaleUtils.INSTANCE.getRegion(siteUrl);
        RealmQuery<QuickAccess> orQuery = realm.where(QuickAccess.class);
        orQuery.equalTo("title", title);
        orQuery.equalTo("countryCode", region);
        entry = orQuery.findFirst();
        // Example: a title with no entry for the derived region but one for "US" takes the US
        // entry; with neither, the first entry with that title in any country is used.
        if (entry == null) {
            RealmQuery<QuickAccess> usQuery = realm.where(QuickAccess.class);
            usQuery.equalTo("title", title);
            usQuery.equalTo("countryCode", "US");
            entry = usQuery.findFirst();
            if (entry == null) {
                RealmQuery<QuickAccess> query = realm.where(QuickAccess.class);
                query.equalTo("title", title);
                entry = query.findFirst();
            }
        }

        if (entry != null) {
            // The tile count is the next free order, given the 0..n-1 ordering that
            // BookmarkReindex restores.
            int nextIndex = cache.realm.where(CurrentlySetQuickAccess.class).findAll().size();
            // isBookmarked matches on title or url, so a tile with the same url under a different
            // title also blocks the insert.
            if (!cache.isBookmarked(entry.getTitle(), entry.getUrl())) {
                CurrentlySetQuickAccess obj = new CurrentlySetQuickAccess();
                CurrentlySetQuickAccess newTag = cache.realm.copyToRealm(obj);
                newTag.setId(entry.getId());
                newTag.setOrder(nextIndex);
                newTag.setSearchUrl(entry.getSearchUrl());
                newTag.setTitle(entry.getTitle());
                newTag.setUrl(entry.getUrl());
            }
        }
    }
}
