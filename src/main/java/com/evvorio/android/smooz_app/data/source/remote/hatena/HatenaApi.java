package com.evvorio.android.smooz_app.data.source.remote.hatena;

import com.evvorio.android.smooz_app.data.source.remote.hatena.model.HatenaBookmarkResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 「はてブを読む」のヒットするapi
 */
public interface HatenaApi {

    /**
     * @param path 記事URLのパス
     */
    @GET("json/{path}")
    Call<HatenaBookmarkResponse> getHatenaBookmarkFromApi(@Path(value = "path", encoded = true) String path);
}
