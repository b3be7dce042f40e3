/*
 * Wraps the shared Retrofit from ApiClients in a HatenaApi proxy, created once per HatenaClient.
 * fetchBookmark returns at once; Retrofit runs the request in the background and later calls the
 * given callback.
 */
package com.evvorio.android.smooz_app.data.source.remote.hatena;

import com.evvorio.android.smooz_app.data.source.remote.ApiClients;
import com.evvorio.android.smooz_app.data.source.remote.hatena.model.HatenaBookmarkResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * はてなブックマークのapi呼び出し
 */
public class HatenaClient {

    protected final String tag = HatenaClient.class.getSimpleName();

    protected Retrofit retrofit;
    protected HatenaApi api;


    public HatenaClient() {
        retrofit = ApiClients.getRetrofit();
        api = retrofit.create(HatenaApi.class);
    }

    public void fetchBookmark(String path, final Callback<HatenaBookmarkResponse> callback) {
        // The path goes into json/{path} without further encoding, because HatenaApi marks it
        // encoded.
        Call<HatenaBookmarkResponse> call = api.getHatenaBookmarkFromApi(path);
        call.enqueue(callback);
    }
}
