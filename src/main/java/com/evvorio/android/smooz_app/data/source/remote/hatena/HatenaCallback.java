package com.evvorio.android.smooz_app.data.source.remote.hatena;

import com.evvorio.android.smooz_app.cache.dao.realm.CommentRepository;
import com.evvorio.android.smooz_app.data.source.remote.hatena.model.HatenaBookmarkResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * はてなAPIを読むコールバック
 */
class HatenaCallback implements Callback<HatenaBookmarkResponse> {

    final HatenaBookmarkSource owner;
    final String query;
    final CommentRepository resultHandler;

    HatenaCallback(HatenaBookmarkSource owner) {
        this.owner = owner;
        this.query = owner.query;
        this.resultHandler = owner.resultHandler;
    }

    @Override
    public void onResponse(Call<HatenaBookmarkResponse> call, Response<HatenaBookmarkResponse> response) {
        // Hatena answers null for a page nobody bookmarked: nothing is saved, and none is counted.
        if (response.body() == null) {
            owner.listener.notifyTweetCount(query, 0, "Hatena Tweet");
            return;
        }
        // The query and handler are those of the load this callback was made for, even when a later
        // load has started meanwhile.
        resultHandler.saveHatenaComments(response.body().getBookmarks(), query, owner.listener);
    }

    @Override
    public void onFailure(Call<HatenaBookmarkResponse> call, Throwable t) {
    }
}
