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
        // Nothing is saved when body() is null.
        if (response.body() == null) {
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
