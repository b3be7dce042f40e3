package com.evvorio.android.smooz_app.cache.dao.realm;

import com.evvorio.android.smooz_app.data.source.local.model.SyncRecord;

import io.realm.Realm;

/**
 * Transaction that always creates a new SyncRecord and never edits an existing one.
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
        SyncRecord obj = new SyncRecord();
        obj = cache.realm.a(obj);
        // url goes to parentId, iconUrl to ownerId, order to statusCode and countryCode to
        // errorMessage; BookmarkFromSiteInsert reads parentId and ownerId back this way.
        obj.setTitle(title);
        obj.setParentId(url);
        obj.setOwnerId(iconUrl);
        obj.setStatusCode(order);
        obj.setErrorMessage(countryCode);
    }
}
