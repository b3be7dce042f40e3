/*
 * Keeps clips in Realm and pushes local changes to the server. Reads return live RealmResults
 * chosen by query objects, and adds and edits call ClipClient on the IO dispatcher. A Success
 * leads to markClean; any other result leaves the row ADD or MODIFIED, so syncAll sends it again
 * later.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRepository as BookmarkDao
import com.evvorio.android.smooz_app.cache.dao.realm.FolderRepository
import com.evvorio.android.smooz_app.cache.dao.realm.TabRepository
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.local.model.ShortcutItem
import com.evvorio.android.smooz_app.data.source.remote.ApiResult
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipClient
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipObject
import com.evvorio.android.smooz_app.data.source.remote.clips.IdPatchResponse
import com.evvorio.android.smooz_app.data.source.remote.clips.IdPostResponse
import com.evvorio.android.smooz_app.data.source.remote.users.Page
import io.realm.Realm
import io.realm.RealmResults
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The bookmark (clip) store of the screens. Every change is written to Realm first; added and edited clips
 * are then sent to the server through [ClipClient] (PUT / PATCH /clips/{id}) and marked CLEAN when it accepts
 * them. Deleted clips stay marked DELETE for the clip sync (ClipSyncManager) to push.
 */
class BookmarkSyncRepository(private val clipClient: ClipClient) {

    /** The live clip saved for this URL; null when there is none. */
    fun findClipByUrl(url: String): Clip? =
        BookmarkDao().findFirstWhere(Clip::class.java) { SyncStateQuery(it.equalTo("url", url)) }

    /**
     * RealmResults are live, so the list reflects later writes without a new query; which clips
     * count is decided by SyncedBookmarkQuery.
     */
    fun getAllClips(): RealmResults<Clip> = BookmarkDao().findAllWhere(Clip::class.java, SyncedBookmarkQuery)

    fun getClipsByTag(tag: String): RealmResults<Clip> = BookmarkDao().findAllWhere(Clip::class.java, BookmarkTagQuery(tag))

    fun searchClips(query: String): RealmResults<Clip> = BookmarkDao().findAllWhere(Clip::class.java, SearchBookmarksQuery(query))

    /** Marks the clip [block] returns as deleted, inside one transaction. */
    fun transactionRealm(block: (BookmarkDao) -> Clip?) = DeleteBookmarkCoroutine(block).run()

    /**
     * The id alone selects the clip; DeleteBookmarkByIdCoroutine also gets this repository.
     */
    fun deleteClip(token: String, clipId: String) = DeleteBookmarkByIdCoroutine(this, clipId).deleteById()

    /** Marks each clip deleted (kept for the clip sync to remove on the server, which would send it back otherwise). */
    fun deleteClips(vararg ids: String) = ids.forEach { DeleteBookmarkByIdCoroutine(this, it).deleteById() }

    fun removeTag(tag: String) = DeleteBookmarksByTagCoroutine(tag).deleteByTag()

    fun deleteByTagName(tag: String) = removeTag(tag)

    /**
     * The spread copies the vararg into a new array, so the helper never shares the caller's
     * array.
     */
    fun deleteByTagNames(vararg tags: String) = DeleteBookmarksByTagsCoroutine(this, arrayOf(*tags)).deleteByTags()

    suspend fun addClip(token: String, url: String, title: String, comment: String, tags: List<String>,
                        onAuthError: (() -> Unit)?, onSuccess: (() -> Unit)?) =
        addClipAction(url, title, comment, "", false, tags, onAuthError, onSuccess, token)

    /** Saves title, url and tags of the clip, then sends the edit to the server. */
    suspend fun updateClip(token: String, id: String, title: String, url: String, tags: List<String>) {
        // The caller gives no comment, so the stored one is kept; a missing clip or a null comment
        // becomes an empty string.
        val comment = BookmarkDao().findById(id, Clip::class.java)?.comment ?: ""
        updateClipAction(token, id, comment, title, tags, url)
    }

    /** Runs [block] in a transaction, then sends the clip it returns with [token]. */
    suspend fun update(token: String, block: (BookmarkDao, TabRepository) -> Clip?) {
        // clipRef is how the clip leaves the transaction: SyncStatusTransaction gets it along with
        // the block, and syncStatusWork and markClean read it afterwards.
        val clipRef = Ref.ObjectRef<Clip?>()
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction(SyncStatusTransaction(clipRef, block))
            // The request runs after executeTransaction has committed, so the local change stays
            // even when sending fails.
            if (syncStatusWork(token, clipRef) is ApiResult.Success) markClean(clipRef.element)
        }
    }

    /** Sends every clip still marked ADD or MODIFIED with the account's token. */
    suspend fun syncAll() {
        // With no account nothing is sent and every row keeps its state.
        val token = AccountCacheRepository.getAccount()?.token ?: return
        // toList() copies the matches into a plain list before the loop, so rows that markClean
        // sets to CLEAN stay in the iteration.
        BookmarkDao().findAllWhere(Clip::class.java) {
            // Only ADD and MODIFIED rows match. Below, ADD rows go to the PUT overload and
            // MODIFIED rows go to the PATCH overload with their etag.
            it.`in`("syncState", arrayOf(SyncStatus.ADD.rawValue, SyncStatus.MODIFIED.rawValue))
        }.toList().forEach { clip ->
            val result = if (clip.syncStatus == SyncStatus.ADD) postClip(token, clip)
                else postClip(token, clip.id, clip.title, clip.url, clip.etag, clip.getItemNames(), clip.isPublic)
            // A failed send leaves the row unchanged, so the next syncAll retries it.
            if (result is ApiResult.Success) markClean(clip)
        }
    }

    /** PUT /clips/{id}: creates the clip on the server; the account takes the clip count the server answers with. */
    suspend fun postClip(token: String, clip: Clip): ApiResult<IdPostResponse> {
        // The comment and isPublic come from the stored row, not from the caller.
        val body = ClipObject(clip.id, clip.url, clip.title, clip.comment, clip.getItemNames(), isPublic = clip.isPublic)
        return withContext(Dispatchers.IO) { clipClient.postClip(token, body) }
            .also { if (it is ApiResult.Success) AccountCacheRepository.setClipsCount(it.response.user.clipsCount) }
    }

    /** PATCH /clips/{id}: sends an edited clip. */
    suspend fun postClip(token: String, id: String, title: String, url: String, etag: String?, tags: List<String>,
                         isPublic: Boolean): ApiResult<IdPatchResponse> {
        val comment = BookmarkDao().findById(id, Clip::class.java)?.comment
        val body = ClipObject(id, url, title, comment, tags, isPublic = isPublic)
        // Unlike the PUT overload, a Success here does not touch the cached clip count.
        return withContext(Dispatchers.IO) { clipClient.patchClip(token, body) }
    }

    /** The server's page of a clip as the stored page row (call inside a transaction). */
    fun convertPage(page: Page): ShortcutItem = FolderRepository(Realm.getDefaultInstance()).copyToRealmOrUpdate(
        ShortcutItem().apply {
            id = page.id
            title = page.title
            body = page.body
            favicon = page.favicon
            image = page.image
        })

    private fun markClean(clip: Clip?) {
        // A clip removed from Realm since it was read is no longer valid, and writing to it would
        // throw, so it is skipped.
        if (clip == null || !clip.isValid) return
        // A clip marked DELETE while the request was running stays DELETE, so the clip sync still
        // removes it on the server.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { if (clip.syncStatus != SyncStatus.DELETE) clip.syncStatus = SyncStatus.CLEAN }
        }
    }
}
