package com.evvorio.android.smooz_app.data.source.remote.twitter;

import c.m.a.a.a.C;
import c.m.a.a.a.b.o;
import c.m.a.a.a.b.q;
import c.m.a.a.a.d_2;
import c.m.a.a.a.n;

import com.evvorio.android.smooz_app.cache.dao.realm.CommentRepository;

import java.util.List;

/**
 * Twitter API search コールバック
 */
class SearchCallback extends d_2<o> {

    final TwitterSearcher owner;
    final CommentRepository resultHandler;
    final String query;

    SearchCallback(TwitterSearcher owner, CommentRepository resultHandler, String query) {
        this.owner = owner;
        this.resultHandler = resultHandler;
        this.query = query;
    }

    @Override
    public void a(n<o> result) {
        // Passes the tweets on with the query this search was made for and the owner's listener.
        List<q> tweets = result.a.a;
        resultHandler.saveTwitterComments(tweets, query, owner.listener);
    }

    /**
     * A failed search delivers nothing to the repository or the listener.
     */
    @Override
    public void a(C exception) {
        // errors are ignored
    }
}
