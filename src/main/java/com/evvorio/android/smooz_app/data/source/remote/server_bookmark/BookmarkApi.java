/*
 * Retrofit interface with one call: it POSTs an AnonymousUserRequest to anonymous_users with a
 * caller-given Content-Type and maps the reply to AnonymousUser.
 */
package com.evvorio.android.smooz_app.data.source.remote.server_bookmark;

import com.evvorio.android.smooz_app.data.source.remote.server_bookmark.model.AnonymousUser;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * user register api
 */
public interface BookmarkApi {

    @POST("anonymous_users")
    Call<AnonymousUser> createAnonymouseUser(
            @Body AnonymousUserRequest body,
            @Header("Content-Type") String content_type);
}
