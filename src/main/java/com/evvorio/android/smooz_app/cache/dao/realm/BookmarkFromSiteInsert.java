package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.data.source.local.model.SyncRecord;
import com.evvorio.android.smooz_app.data.source.local.model.Tag;
import com.evvorio.android.smooz_app.util.LocaleUtils;

import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * Transaction that bookmarks a known site by its title, adding a Tag only when isBookmarked finds
 * no match.
 */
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
        SyncRecord entry;

        // The lookup falls back in three steps: the title in the URL's region, then the title
        // under US, then the title in any region.
        String region = LocaleUtils.INSTANCE.getRegion(siteUrl);
        RealmQuery<SyncRecord> orQuery = realm.d(SyncRecord.class);
        orQuery.b("title", title);
        orQuery.b("countryCode", region);
        entry = orQuery.d();
        if (entry == null) {
            RealmQuery<SyncRecord> usQuery = realm.d(SyncRecord.class);
            usQuery.b("title", title);
            usQuery.b("countryCode", "US");
            entry = usQuery.d();
            if (entry == null) {
                RealmQuery<SyncRecord> query = realm.d(SyncRecord.class);
                query.b("title", title);
                entry = query.d();
            }
        }

        // When no record has the title at all, nothing is written.
        if (entry != null) {
            // The new Tag's position equals the current Tag count, so it goes last: five Tags give
            // index 5.
            int nextIndex = cache.realm.d(Tag.class).c().size();
            // Repeating the call for the same site adds no second Tag.
            if (!cache.isBookmarked(entry.getParentId(), entry.getTitle())) {
                Tag obj = new Tag();
                Tag newTag = cache.realm.a(obj);
                newTag.setName(entry.getId());
                newTag.setCount(nextIndex);
                newTag.setValue(entry.getOwnerId());
                newTag.setLabel(entry.getParentId());
                newTag.setCode(entry.getTitle());
            }
        }
    }
}
