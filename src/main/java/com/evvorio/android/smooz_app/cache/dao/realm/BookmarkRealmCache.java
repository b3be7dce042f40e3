package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.common.platform.Logger;
import com.evvorio.android.smooz_app.data.source.local.model.SyncRecord;
import com.evvorio.android.smooz_app.data.source.local.model.Tag;
import com.evvorio.android.smooz_app.util.LocaleUtils;
import com.evvorio.android.smooz_app.util.ParsedItem;
import com.crashlytics.android.Crashlytics;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Bookmark (Tag) and site (SyncRecord) access over one Realm. Transactions in this package reach
 * back into the realm field, so replacing it affects them too.
 */
public class BookmarkRealmCache {
    Realm realm;


    public BookmarkRealmCache(Realm realm) {
        this.realm = realm;
    }

    /**
     * A closed realm is replaced before querying, and the replacement is kept for later calls.
     * Null is returned only when something throws; the exception is reported instead of
     * propagated.
     */
    private Object findBookmark(String title, String url) {
        try {
            if (realm.isClosed()) {
                realm = Realm.u();
                Logger.Companion.info("Reopen closed realm");
            }

            RealmQuery<Tag> query = realm.d(Tag.class);
            query.b("title", title);
            query.b("url", url);
            return query.c();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return null;
        }
    }

    /**
     * Title matches take priority, and the URL is queried only when no Tag has the title, so true
     * means either matched.
     */
    public Boolean isBookmarked(String title, String url) {
        RealmQuery<Tag> query = realm.d(Tag.class);
        query.b("title", title);
        RealmResults<Tag> results = query.c();
        if (results.size() == 0) {
            RealmQuery<Tag> urlQuery = realm.d(Tag.class);
            urlQuery.b("url", url);
            results = urlQuery.c();
        }
        Boolean matched = (results.size() != 0);
        return matched;
    }

    /**
     * Reindexing after collection renumbers Tags from 0 so their positions stay contiguous.
     */
    public void shareBookmarks(String title, String url) {
        realm.a(new BookmarkUrlCollector(this, title, url));
        reindexBookmarks();
    }

    /**
     * The write is skipped only when findBookmark returns null.
     */
    private void updateBookmark(String title, String url, String iconUrl, Integer order, String countryCode) {
        Object result = findBookmark(title, url);
        if (result != null) {
            realm.a(new SiteUpdate(this, url, title, iconUrl, order, countryCode));
        }
    }

    /**
     * Called when oldPosition < newPosition. The moving Tag's name is read before the shift so
     * BookmarkShiftDown can set its position apart from the rest.
     */
    private void moveBookmarkUp(Integer oldPosition, Integer newPosition) {
        RealmQuery<Tag> positionQuery = realm.d(Tag.class);
        positionQuery.a("order", oldPosition);
        Tag tag = positionQuery.d();
        String url = tag.getName();

        RealmQuery<Tag> query = realm.d(Tag.class);
        query.b("order", newPosition.intValue());
        query.a("order", oldPosition.intValue());
        RealmResults<Tag> results = query.c();
        realm.a(new BookmarkShiftDown(this, results, url, newPosition));
    }

    public void addBookmarkFromSite(String siteUrl, String title) {
        realm.a(new BookmarkFromSiteInsert(this, siteUrl, title));
    }

    /**
     * Each item is looked up and written on its own, one transaction per item.
     */
    public void updateBookmarks(ArrayList<ParsedItem> parsedItems) {
        for (ParsedItem item : parsedItems) {
            updateBookmark(item.getTitle(), item.getUrl(), item.getIconUrl(), item.getOrder(), item.getCountryCode());
        }
    }

    private void reindexBookmarks() {
        realm.a(new BookmarkReindex(this));
    }

    /**
     * Filters the listed titles by the region derived from the default locale's country, then
     * sorts by ranking ascending.
     */
    public RealmResults<SyncRecord> getDefaultSites() {
        String language = Locale.getDefault().getCountry().toUpperCase();
        String region = LocaleUtils.INSTANCE.getRegion(language);

        RealmQuery<SyncRecord> query = realm.d(SyncRecord.class);
        query.d("title", "Amazon");
        query.d("title", "facebook");
        query.d("title", "Youtube");
        query.d("title", "Wikipedia");
        query.d("title", "楽天");
        query.d("title", "twitter");
        query.b("countryCode", region);
        query.a("ranking", Sort.ASCENDING);
        return query.c();
    }

    /**
     * Called when oldPosition >= newPosition. The moving Tag's name is read first so
     * BookmarkShiftUp can give it newPosition.
     */
    private void moveBookmarkDown(Integer oldPosition, Integer newPosition) {
        RealmQuery<Tag> positionQuery = realm.d(Tag.class);
        positionQuery.a("order", oldPosition);
        Tag tag = positionQuery.d();
        String url = tag.getName();

        RealmQuery<Tag> query = realm.d(Tag.class);
        query.b("order", oldPosition.intValue());
        query.a("order", newPosition.intValue());
        RealmResults<Tag> results = query.c();
        realm.a(new BookmarkShiftUp(this, results, url, newPosition));
    }

    /**
     * The text is wrapped in * on both sides for both url and title, and results are sorted by
     * url.
     */
    public RealmResults<SyncRecord> searchSites(String queryString) {
        RealmQuery<SyncRecord> query = realm.d(SyncRecord.class);
        query.c("url", "*" + queryString + "*");
        query.e();
        query.c("title", "*" + queryString + "*");
        query.a("url");
        return query.c();
    }

    /**
     * The order equals the current Tag count, so the bookmark is appended: three Tags give order
     * 3.
     */
    public void addBookmark(String title, String url, String iconUrl) {
        int order = realm.d(Tag.class).c().size();
        realm.a(new BookmarkEntryInsert(this, url, title, iconUrl, order));
    }

    /**
     * Equal positions go to moveBookmarkDown.
     */
    public void moveBookmark(Integer oldPosition, Integer newPosition) {
        if (oldPosition < newPosition) {
            moveBookmarkUp(oldPosition, newPosition);
        } else {
            moveBookmarkDown(oldPosition, newPosition);
        }
    }

    public RealmResults<SyncRecord> getSitesByCategory(int categoryId, String countryCode) {
        // A null or empty code falls back to the default locale's country, upper-cased, before
        // region mapping.
        if (countryCode == null || countryCode.isEmpty()) {
            countryCode = Locale.getDefault().getCountry().toUpperCase();
        }
        String code = LocaleUtils.INSTANCE.getRegion(countryCode);
        RealmQuery<SyncRecord> query = realm.d(SyncRecord.class);
        query.a("categoryID", Integer.valueOf(categoryId));
        query.b("countryCode", code);
        return query.c();
    }

    public Tag getBookmarkById(String id) {
        RealmQuery<Tag> query = realm.d(Tag.class);
        query.b("id", id);
        return query.d();
    }

    public void updateBookmarkFields(String id, String title, String url, String iconUrl) {
        realm.a(new BookmarkFieldsUpdate(this, id, title, url, iconUrl));
    }
}
