package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.data.source.local.model.QuickAccess;

import io.realm.Realm;

/**
 * Transaction that always creates a new QuickAccess and never edits an existing one.
 */
class SiteUpdate implements Realm.Transaction {
    final BookmarkRealmCache cache;
    final String title;
    final String url;
    final String iconUrl;
    final Integer order;
    final String countryCode;

    SiteUpdate(BookmarkRealmCache cache, String title, String url, String iconUrl, Integer order, String countryCode) {
        this.cache = cache;
        this.title = title;
        this.url = url;
        this.iconUrl = iconUrl;
        this.order = order;
        this.countryCode = countryCode;
    }

    @Override
    public void execute(Realm realm) {
        QuickAccess obj = new QuickAccess();
        obj = cache.realm.copyToRealm(obj);
        // iconUrl goes to searchUrl and order to categoryID; BookmarkFromSiteInsert reads title,
        // url and searchUrl back.
        obj.setTitle(title);
        obj.setUrl(url);
        obj.setSearchUrl(iconUrl);
        obj.setCategoryID(order);
        obj.setCountryCode(countryCode);
    }
}
