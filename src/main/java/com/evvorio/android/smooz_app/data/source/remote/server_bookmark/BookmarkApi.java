package com.evvorio.android.smooz_app.data.source.remote.server_bookmark;

import com.evvorio.android.smooz_app.data.source.remote.server_bookmark.model.AnonymousUser;

import j.b.a_2;
import j.b.i_2;
import j.b.n;
import j.b_2;

/**
 * user register api
 */
public interface BookmarkApi {

    /**
     * The Content-Type header is supplied on each call, not fixed here.
     */
    @n("anonymous_users")
    b_2<AnonymousUser> createAnonymouseUser(
            @a_2 AnonymousUserRequest body,
            @i_2("Content-Type") String content_type);
}
