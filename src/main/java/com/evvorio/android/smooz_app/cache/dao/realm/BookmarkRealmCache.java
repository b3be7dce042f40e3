/*
 * Reads and edits the quick access tiles and the site catalogue in one Realm. Each write goes
 * through a Realm.Transaction class in this package, and those classes read this cache's realm
 * field. Tiles keep a dense "order" starting at 0: addBookmark appends at the current count,
 * moveBookmark shifts a range, and shareBookmarks reindexes after deleting. Site lookups map a
 * country code to a region through LocaleUtils before filtering on countryCode.
 */
package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.common.platform.Logger;
import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess;
import com.evvorio.android.smooz_app.data.source.local.model.QuickAccess;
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
 * Quick access tile (CurrentlySetQuickAccess) and site (QuickAccess) access over one Realm. Transactions in this package reach
 * back into the realm field, so replacing it affects them too.
 */
public class BookmarkRealmCache {
    /**
     * findBookmark can swap in the default instance when this one is closed.
     */
    Realm realm;


    public BookmarkRealmCache(Realm realm) {
        this.realm = realm;
    }

    /**
     * The returned value is the RealmResults of tiles matching both title and url. It is null only
     * when the query throws, after the exception is printed and sent to Crashlytics.
     */
    private Object findBookmark(String title, String url) {
        try {
            if (realm.isClosed()) {
                realm = Realm.getDefaultInstance();
                Logger.INSTANCE.info("Reopen closed realm");
            }

            RealmQuery<CurrentlySetQuickAccess> query = realm.where(CurrentlySetQuickAccess.class);
            query.equalTo("title", title);
            query.equalTo("url", url);
            return query.findAll();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return null;
        }
    }

    /**
     * The url query runs only when no tile has the title. Example: title "A" missing but url "u"
     * present gives true, and so does a title match with a different url.
     */
    public Boolean isBookmarked(String title, String url) {
        RealmQuery<CurrentlySetQuickAccess> query = realm.where(CurrentlySetQuickAccess.class);
        query.equalTo("title", title);
        RealmResults<CurrentlySetQuickAccess> results = query.findAll();
        if (results.size() == 0) {
            RealmQuery<CurrentlySetQuickAccess> urlQuery = realm.where(CurrentlySetQuickAccess.class);
            urlQuery.equalTo("url", url);
            results = urlQuery.findAll();
        }
        Boolean matched = (results.size() != 0);
        return matched;
    }

    /**
     * The transaction deletes tiles matching the title, then the url, and reports their ids to
     * MenuRepository. Reindexing afterwards closes the gaps: orders 0,1,2 with 1 deleted become
     * 0,1.
     */
    public void shareBookmarks(String title, String url) {
        realm.executeTransaction(new BookmarkUrlCollector(this, title, url));
        reindexBookmarks();
    }

    /**
     * An empty match still proceeds, because findBookmark returns null only on an exception. The
     * lookup reads tiles, but SiteUpdate writes to the site catalogue.
     */
    private void updateBookmark(String title, String url, String iconUrl, Integer order, String countryCode) {
        Object result = findBookmark(title, url);
        if (result != null) {
            realm.executeTransaction(new SiteUpdate(this, title, url, iconUrl, order, countryCode));
        }
    }

    /**
     * Used when the tile moves to a larger order. Example: old 1, new 3 selects orders 1..3; the
     * moved tile becomes 3, and the tiles at 2 and 3 drop to 1 and 2.
     */
    private void moveBookmarkUp(Integer oldPosition, Integer newPosition) {
        RealmQuery<CurrentlySetQuickAccess> positionQuery = realm.where(CurrentlySetQuickAccess.class);
        positionQuery.equalTo("order", oldPosition);
        CurrentlySetQuickAccess tag = positionQuery.findFirst();
        // Despite its name, this holds the tile's id, which BookmarkShiftDown compares against.
        String url = tag.getId();

        RealmQuery<CurrentlySetQuickAccess> query = realm.where(CurrentlySetQuickAccess.class);
        query.lessThanOrEqualTo("order", newPosition.intValue());
        query.greaterThanOrEqualTo("order", oldPosition.intValue());
        RealmResults<CurrentlySetQuickAccess> results = query.findAll();
        realm.executeTransaction(new BookmarkShiftDown(this, results, url, newPosition));
    }

    public void addBookmarkFromSite(String siteUrl, String title) {
        realm.executeTransaction(new BookmarkFromSiteInsert(this, siteUrl, title));
    }

    /**
     * Each item runs its own transaction, so a failure partway leaves the earlier items committed.
     */
    public void updateBookmarks(ArrayList<ParsedItem> parsedItems) {
        for (ParsedItem item : parsedItems) {
            updateBookmark(item.getTitle(), item.getUrl(), item.getIconUrl(), item.getOrder(), item.getCountryCode());
        }
    }

    private void reindexBookmarks() {
        realm.executeTransaction(new BookmarkReindex(this));
    }

    /**
     * The variable named language holds the upper-cased device country code. Six fixed titles are
     * excluded, and the result is sorted by ranking with the lowest first.
     */
    public RealmResults<QuickAccess> getDefaultSites() {
        String language = Locale.getDefault().getCountry().toUpperCase();
        String region = LocaleUtils.INSTANCE.getRegion(language);

        RealmQuery<QuickAccess> query = realm.where(QuickAccess.class);
        query.notEqualTo("title", "Amazon");
        query.notEqualTo("title", "facebook");
        query.notEqualTo("title", "Youtube");
        query.notEqualTo("title", "Wikipedia");
        query.notEqualTo("title", "楽天");
        query.notEqualTo("title", "twitter");
        query.equalTo("countryCode", region);
        query.sort("ranking", Sort.ASCENDING);
        return query.findAll();
    }

    /**
     * Used when the new order is the same or smaller. Example: old 3, new 1 selects orders 1..3;
     * the moved tile becomes 1, and the tiles at 1 and 2 move up to 2 and 3.
     */
    private void moveBookmarkDown(Integer oldPosition, Integer newPosition) {
        RealmQuery<CurrentlySetQuickAccess> positionQuery = realm.where(CurrentlySetQuickAccess.class);
        positionQuery.equalTo("order", oldPosition);
        CurrentlySetQuickAccess tag = positionQuery.findFirst();
        String url = tag.getId();

        RealmQuery<CurrentlySetQuickAccess> query = realm.where(CurrentlySetQuickAccess.class);
        query.lessThanOrEqualTo("order", oldPosition.intValue());
        query.greaterThanOrEqualTo("order", newPosition.intValue());
        RealmResults<CurrentlySetQuickAccess> results = query.findAll();
        realm.executeTransaction(new BookmarkShiftUp(this, results, url, newPosition));
    }

    public RealmResults<QuickAccess> searchSites(String queryString) {
        RealmQuery<QuickAccess> query = realm.where(QuickAccess.class);
        // Realm's like with "*" on both sides matches the text anywhere in url or in title;
        // distinct on url keeps one row per address.
        query.like("url", "*" + queryString + "*");
        query.or();
        query.like("title", "*" + queryString + "*");
        query.distinct("url");
        return query.findAll();
    }

    public void addBookmark(String title, String url, String iconUrl) {
        // The count gives the next order after 0..n-1, so the new tile lands last.
        int order = realm.where(CurrentlySetQuickAccess.class).findAll().size();
        realm.executeTransaction(new BookmarkEntryInsert(this, url, title, iconUrl, order));
    }

    public void moveBookmark(Integer oldPosition, Integer newPosition) {
        // Equal positions take moveBookmarkDown, which only reassigns the same order.
        if (oldPosition < newPosition) {
            moveBookmarkUp(oldPosition, newPosition);
        } else {
            moveBookmarkDown(oldPosition, newPosition);
        }
    }

    public RealmResults<QuickAccess> getSitesByCategory(int categoryId, String countryCode) {
        // A null or empty code falls back to the device country, upper-cased, before it is mapped
        // to a region.
        if (countryCode == null || countryCode.isEmpty()) {
            countryCode = Locale.getDefault().getCountry().toUpperCase();
        }
        String code = LocaleUtils.INSTANCE.getRegion(countryCode);
        RealmQuery<QuickAccess> query = realm.where(QuickAccess.class);
        query.equalTo("categoryID", Integer.valueOf(categoryId));
        query.equalTo("countryCode", code);
        return query.findAll();
    }

    /**
     * The tiles in their order on the search tab.
     */
    public RealmResults<CurrentlySetQuickAccess> getBookmarks() {
        return realm.where(CurrentlySetQuickAccess.class).sort("order", Sort.ASCENDING).findAll();
    }

    /**
     * Tiles whose url or title contains the text.
     */
    public RealmResults<CurrentlySetQuickAccess> searchBookmarks(String queryString) {
        RealmQuery<CurrentlySetQuickAccess> query = realm.where(CurrentlySetQuickAccess.class);
        query.like("url", "*" + queryString + "*");
        query.or();
        query.like("title", "*" + queryString + "*");
        return query.findAll();
    }

    /**
     * Returns null when no tile has this id.
     */
    public CurrentlySetQuickAccess getBookmarkById(String id) {
        RealmQuery<CurrentlySetQuickAccess> query = realm.where(CurrentlySetQuickAccess.class);
        query.equalTo("id", id);
        return query.findFirst();
    }

    public void updateBookmarkFields(String id, String title, String url, String iconUrl) {
        realm.executeTransaction(new BookmarkFieldsUpdate(this, id, title, url, iconUrl));
    }
}
