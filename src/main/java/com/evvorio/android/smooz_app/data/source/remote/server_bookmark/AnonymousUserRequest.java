package com.evvorio.android.smooz_app.data.source.remote.server_bookmark;

/**
 * user登録するためのdata
 */
class AnonymousUserRequest {
}
