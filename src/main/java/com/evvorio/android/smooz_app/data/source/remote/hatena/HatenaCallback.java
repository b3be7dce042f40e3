package com.evvorio.android.smooz_app.data.source.remote.hatena;

import com.evvorio.android.smooz_app.data.source.remote.hatena.model.HatenaBookmarkResponse;

import j.J;
import j.d_2;

/**
 * はてなAPIを読むコールバック
 */
class HatenaCallback implements d_2<HatenaBookmarkResponse> {

    final HatenaBookmarkSource owner;

    HatenaCallback(HatenaBookmarkSource owner) {
        this.owner = owner;
    }

    @Override
    public void a(j.b_2<HatenaBookmarkResponse> call, J<HatenaBookmarkResponse> response) {
        // Nothing is saved when a() is null.
        if (response.a() == null) {
            return;
        }
        // The owner's query, handler and listener are read when the reply arrives, so a later load
        // may already have changed them.
        owner.resultHandler.saveHatenaComments(response.a().a(), owner.query, owner.listener);
    }

    @Override
    public void a(j.b_2<HatenaBookmarkResponse> call, Throwable t) {
    }
}
