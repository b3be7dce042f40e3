package com.evvorio.android.smooz_app.data.source.remote.hatena;

import com.evvorio.android.smooz_app.data.source.remote.hatena.model.HatenaBookmarkResponse;

import j.b.f_2;
import j.b.r;

/**
 * 「はてブを読む」のヒットするapi
 */
public interface HatenaApi {

    /**
     * @param path 記事URLのパス
     */
    @f_2("json/{path}")
    j.b_2<HatenaBookmarkResponse> getHatenaBookmarkFromApi(@r(value = "path", encoded = true) String path);
}
