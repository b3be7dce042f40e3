/*
 * Suspending job that syncs multi-tag clips when a cached account exists, using that account's
 * access token and a new ClipClient-backed BookmarkSyncRepository.
 */
package com.evvorio.android.smooz_app

import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.bookmark.BookmarkSyncRepository
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipClient

internal suspend fun separateTwoOrMoreTags() {
    // With no cached account, the function returns without any network work.
    AccountCacheRepository.getAccount()?.let {
        val repository = BookmarkSyncRepository(ClipClient())
        repository.syncMultiTagClips(it.accessToken)
    }
}
