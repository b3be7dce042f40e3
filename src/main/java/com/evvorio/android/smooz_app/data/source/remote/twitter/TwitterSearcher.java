/*
 * Runs Twitter searches through the Twitter SDK's search service, which is built on the shared
 * OkHttpClient from ApiClients. search enqueues a request for recent tweets matching the query and
 * hands the reply to a new SearchCallback. That callback carries the CommentRepository and the
 * query, and reads the listener given at construction.
 */
package com.evvorio.android.smooz_app.data.source.remote.twitter;

import com.evvorio.android.smooz_app.bookmark.TweetRepository;
import com.evvorio.android.smooz_app.cache.dao.realm.CommentRepository;
import com.evvorio.android.smooz_app.data.source.remote.ApiClients;
import com.crashlytics.android.Crashlytics;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.models.Search;
import com.twitter.sdk.android.core.services.SearchService;

import okhttp3.OkHttpClient;
import retrofit2.Call;

/**
 * twitter search apiのメインクラス
 */
public class TwitterSearcher {

    OkHttpClient client;
    TwitterApiClient builder;
    SearchService searchService;
    /**
     * Holds only the latest call. A new search replaces it without cancelling the earlier one,
     * whose callback still runs.
     */
    Call<Search> pendingCall;

    TweetRepository listener;

    public TwitterSearcher(TweetRepository listener) {
        this.listener = listener;
        client = ApiClients.getHttpClient();
        builder = new TwitterApiClient(client);
        searchService = builder.getSearchService();
    }

    public void search(String query, CommentRepository resultHandler) {
        try {
            // Only the query, the result type "recent" and a count of 100 are set; the null
            // arguments are left out of the request.
            pendingCall = searchService.tweets(query, null, null, null, "recent",
                    100, null, null, null, null);

            pendingCall.enqueue(new SearchCallback(this, resultHandler, query));
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }


}
