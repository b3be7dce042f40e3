/*
 * Gson target for a Hatena reply; bookmarks is filled from the reply's bookmarks array and stays
 * null if that key is absent.
 */
package com.evvorio.android.smooz_app.data.source.remote.hatena.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * GSON
 */
public class HatenaBookmarkResponse {

    @Expose
    @SerializedName("bookmarks")
    public List<HatenaBookmarkItem> bookmarks;

    public List<HatenaBookmarkItem> getBookmarks() {
        return bookmarks;
    }
}
