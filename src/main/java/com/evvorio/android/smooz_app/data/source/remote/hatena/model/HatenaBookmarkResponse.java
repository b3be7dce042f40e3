package com.evvorio.android.smooz_app.data.source.remote.hatena.model;

import c.g.d.a.a_2;
import c.g.d.a.c_2;

import java.util.List;

/**
 * GSON
 */
public class HatenaBookmarkResponse {

    /**
     * Stays null unless the response sets bookmarks.
     */
    @a_2
    @c_2("bookmarks")
    public List<HatenaBookmarkItem> bookmarks;

    public List<HatenaBookmarkItem> getBookmarks() {
        return bookmarks;
    }
}
