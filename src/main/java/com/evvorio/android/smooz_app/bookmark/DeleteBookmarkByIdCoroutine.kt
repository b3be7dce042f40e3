/*
 * Runs a lookup of the Clip whose id is bookmarkId inside the repository's transactionRealm block
 * and returns nothing.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.Clip

class DeleteBookmarkByIdCoroutine(
    private val repository: BookmarkSyncRepository,
    private val bookmarkId: String
) {

    fun deleteById() {
        repository.transactionRealm { bookmarkDao ->
            bookmarkDao.findById(bookmarkId, Clip::class.java)
        }
    }
}
