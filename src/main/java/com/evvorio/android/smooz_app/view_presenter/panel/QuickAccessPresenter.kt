/*
 * Forwards quick-access bookmarks to a BookmarkRealmCache. addDefaultSites always adds four sites,
 * with a JP-only entry in second place and a non-JP-only entry in last place.
 */
package com.evvorio.android.smooz_app.view_presenter.panel

import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRealmCache
import com.evvorio.android.smooz_app.util.ParsedItem

class QuickAccessPresenter(private val quickAccessManager: BookmarkRealmCache){

    fun loadParsedList(parsedList : ArrayList<ParsedItem>){
        quickAccessManager.updateBookmarks(parsedList)
    }

    fun addDefaultSites(country: String){
        quickAccessManager.addBookmarkFromSite(country, "Amazon")
        if(country == "JP") quickAccessManager.addBookmarkFromSite(country, "楽天")
        quickAccessManager.addBookmarkFromSite(country, "twitter")
        quickAccessManager.addBookmarkFromSite(country, "Youtube")
        if(country != "JP") quickAccessManager.addBookmarkFromSite(country, "Wikipedia")
    }
}
