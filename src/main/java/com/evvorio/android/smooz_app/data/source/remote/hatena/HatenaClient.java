package com.evvorio.android.smooz_app.data.source.remote.hatena;

import com.evvorio.android.smooz_app.data.source.remote.ApiClients;
import com.evvorio.android.smooz_app.data.source.remote.hatena.model.HatenaBookmarkResponse;

import j.L;
import j.d_2;

/**
 * はてなブックマークのapi呼び出し
 */
public class HatenaClient {

    protected final String tag = HatenaClient.class.getSimpleName();

    protected L retrofit;
    protected HatenaApi api;


    public HatenaClient() {
        // Uses the shared retrofit instance, so paths resolve against its base path.
        retrofit = ApiClients.getRetrofit();
        api = retrofit.a(HatenaApi.class);
    }

    public void fetchBookmark(String path, final d_2<HatenaBookmarkResponse> callback) {
        // path is inserted with encoded = true, so it must already be URL-encoded.
        j.b_2<HatenaBookmarkResponse> call = api.getHatenaBookmarkFromApi(path);
        call.a(callback);
    }
}
