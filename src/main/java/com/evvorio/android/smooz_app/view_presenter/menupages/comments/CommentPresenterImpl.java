/*
 * Reads stored tweet comments for a page through a TweetRepository bound to the caller's Realm.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.comments;

import com.evvorio.android.smooz_app.bookmark.TweetRepository;
import com.evvorio.android.smooz_app.util.PageInfo;

import io.realm.Realm;

import java.util.ArrayList;

public class CommentPresenterImpl implements CommentPresenter {
    private TweetRepository repository = new TweetRepository();

    /**
     * The Realm stays owned by the caller; CommentViewer opens it in onCreate and closes it in
     * onDestroy, so loadComments belongs between those two.
     */
    public CommentPresenterImpl(Realm realm) {
        repository.setRealm(realm);
    }

    // Comments are loaded on request (loadComments); nothing to start.
    @Override
    public void start() {
    }

    /**
     * Returns whatever getTweets gives for the URL; CommentViewer passes an empty string when no
     * URL was supplied.
     */
    public ArrayList<PageInfo> loadComments(String currentPageUrl) {
        return repository.getTweets(currentPageUrl);
    }
}
