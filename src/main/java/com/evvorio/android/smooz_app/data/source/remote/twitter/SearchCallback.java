/*
 * Receives the result of one Twitter search and passes its tweets, with the query it was made for,
 * to a CommentRepository, together with the owning TwitterSearcher's listener.
 */
package com.evvorio.android.smooz_app.data.source.remote.twitter;

import com.evvorio.android.smooz_app.cache.dao.realm.CommentRepository;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Search;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

/**
 * Twitter API search コールバック
 */
class SearchCallback extends Callback<Search> {

    final TwitterSearcher owner;
    final CommentRepository resultHandler;
    /**
     * Kept per callback, so each reply is saved under its own query even after the searcher has
     * started another search.
     */
    final String query;

    SearchCallback(TwitterSearcher owner, CommentRepository resultHandler, String query) {
        this.owner = owner;
        this.resultHandler = resultHandler;
        this.query = query;
    }

    @Override
    public void success(Result<Search> result) {
        // The tweet list from the reply is handed on without filtering or counting here.
        List<Tweet> tweets = result.data.tweets;
        resultHandler.saveTwitterComments(tweets, query, owner.listener);
    }

    @Override
    public void failure(TwitterException exception) {
        // errors are ignored
    }
}
