package com.evvorio.android.smooz_app.data.source.remote.hatena;

import com.evvorio.android.smooz_app.data.source.remote.hatena.model.HatenaBookmarkResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * はてなAPIを読むコールバック
 */
class HatenaCallback implements Callback<HatenaBookmarkResponse> {

    final HatenaBookmarkSource owner;

    HatenaCallback(HatenaBookmarkSource owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<HatenaBookmarkResponse> call, Response<HatenaBookmarkResponse> response) {
        // Hatena answers null for a page nobody bookmarked: nothing is saved, and none is counted.
        if (response.body() == null) {
            owner.listener.notifyTweetCount(owner.query, 0, "Hatena Tweet");
            return;
        }
        // The owner's query, handler and listener are read when the reply arrives, so a later load
        // may already have changed them.
        owner.resultHandler.saveHatenaComments(response.body().getBookmarks(), owner.query, owner.listener);
    }

    @Override
    public void onFailure(Call<HatenaBookmarkResponse> call, Throwable t) {
    }
}
