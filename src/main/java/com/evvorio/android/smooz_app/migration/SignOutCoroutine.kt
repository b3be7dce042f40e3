/*
 * Clears the cached account, then reads the account back from the cache. If one is returned, it
 * syncs all bookmarks through a new BookmarkSyncRepository and then clears the stored clips update
 * time. An exception from syncAll propagates and skips that clearing.
 */
package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.bookmark.BookmarkSyncRepository
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipClient
import com.evvorio.android.smooz_app.prefs.AppPreferences

/**
 * Signs out; returns true when an account was found.
 */
suspend fun signOut(): Boolean {
    AccountCacheRepository.clear()

    val account = AccountCacheRepository.getAccount()

    if (account != null) {
        BookmarkSyncRepository(ClipClient()).syncAll()

        AppPreferences.clearLatestUpdateForClips()

        return true
    } else {
        return false
    }
}
