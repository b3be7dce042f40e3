/*
 * Starts a Hatena bookmark lookup for a page path and routes the reply to a CommentRepository. The
 * TweetRepository given at construction is read later by the callback as owner.listener.
 */
package com.evvorio.android.smooz_app.data.source.remote.hatena;

import com.evvorio.android.smooz_app.bookmark.TweetRepository;
import com.evvorio.android.smooz_app.cache.dao.realm.CommentRepository;
import com.evvorio.android.smooz_app.data.source.remote.hatena.model.HatenaBookmarkResponse;

import retrofit2.Callback;

/**
 * 「はてなブックマーク」の 記事URLの詳細情報が欲しいならjsonエントリーっぽい
 */
public class HatenaBookmarkSource {

    private HatenaClient service;
    /**
     * Only the latest load's callback is kept here; earlier callbacks still receive their own
     * replies.
     */
    private Callback<HatenaBookmarkResponse> callback;
    TweetRepository listener;
    CommentRepository resultHandler;
    String query;

    public HatenaBookmarkSource(TweetRepository listener) {
        service = new HatenaClient();
        this.listener = listener;
    }

    public void load(String query, CommentRepository resultHandler) {
        // Each load gets its own callback, which keeps this load's query and resultHandler for its
        // reply.
        this.resultHandler = resultHandler;
        this.query = query;
        // Must follow the two assignments above, because the HatenaCallback constructor copies
        // owner.query and owner.resultHandler.
        callback = new HatenaCallback(this);
        service.fetchBookmark(query, callback);
    }
}
