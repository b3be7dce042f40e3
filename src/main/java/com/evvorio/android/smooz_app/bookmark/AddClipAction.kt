/*
 * Creates a bookmark clip in a Realm transaction, marks it with the ADD sync status and links its
 * tags, then calls onSuccess on the main thread before posting the clip to the server. The clip is
 * read again by its generated id and detached before posting. A success response marks the stored
 * clip CLEAN and saves the converted page. A failure calls onAuthError for API-specific errors,
 * then logs the exception.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRepository as BookmarkDao
import com.evvorio.android.smooz_app.cache.dao.realm.TabRepository
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import com.evvorio.android.smooz_app.data.source.remote.ApiClientError
import com.evvorio.android.smooz_app.data.source.remote.ApiResult
import com.evvorio.android.smooz_app.data.source.remote.getException
import com.crashlytics.android.Crashlytics
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

internal suspend fun BookmarkSyncRepository.addClipAction(
    url: String,
    title: String,
    comment: String,
    etag: String,
    favorite: Boolean,
    tags: List<String>,
    onAuthError: (() -> Unit)?,
    onSuccess: (() -> Unit)?,
    token: String
) {
    // Set inside the transaction lambda so the new clip can be found again after the first Realm
    // instance is closed.
    var uuid: String = ""
    val transactionRealm = Realm.getDefaultInstance()
    transactionRealm.executeTransaction { realm ->
        val bookmarkDao = BookmarkDao(realm)
        // The primary key is a random UUID in upper case.
        val clip = bookmarkDao.createWithKey(Clip::class.java, UUID.randomUUID().toString().uppercase())
        clip.title = title
        clip.comment = comment
        clip.url = url
        clip.etag = etag
        clip.isPublic = favorite
        clip.syncStatus = SyncStatus.ADD
        clip.tags.clear()
        val tagDao = TabRepository(realm)
        for (tag in tags) {
            // Each tag name is stored as a ClipCollection with copyToRealmOrUpdate, and the
            // returned managed object is linked to the clip.
            val tabItem = tagDao.copyToRealmOrUpdate(ClipCollection(tag))
            clip.tags.add(tabItem)
        }
        uuid = clip.id
    }
    transactionRealm.close()
    // onSuccess fires once the local write has committed and before the network call, so it runs
    // even if the later post fails.
    withContext(Dispatchers.Main) {
        onSuccess?.invoke()
    }
    val realm = Realm.getDefaultInstance()
    val bookmarkDao = BookmarkDao(realm)
    val clip = bookmarkDao.findById(uuid, Clip::class.java)
    // Realm objects are bound to the thread that opened their Realm, so an unmanaged copy is
    // posted on the main dispatcher instead.
    val clipCopy = clip?.let { realm.copyFromRealm(it) }
    val result = withContext(Dispatchers.Main) {
        // If no clip was found, the result is null and the null branch below does nothing.
        clipCopy?.let { postClip(token, it) }
    }
    when (result) {
        is ApiResult.Success -> realm.executeTransaction {
            // These writes go to the managed clip, not the copy, so they persist when the
            // transaction commits.
            clip?.syncStatus = SyncStatus.CLEAN
            clip?.page = convertPage(result.response.page)
        }
        is ApiResult.Failure -> {
            if (result.error is ApiClientError.ApiSpecificError) {
                onAuthError?.invoke()
                (result.error as ApiClientError.ApiSpecificError).error
            }
            val exception = result.error.getException()
            Crashlytics.logException(exception)
            exception?.printStackTrace()
            Logger.instance.error("Error for sync bookmark")
        }
        null -> Unit
    }
    realm.close()
}
