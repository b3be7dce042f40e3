/*
 * Keeps locally stored clips in step with the server in both directions. sync starts a background
 * coroutine that pulls first. With no stored sync time it downloads everything through syncMe,
 * which also records the sync time; otherwise it fetches the changes since that time through
 * syncClips, which also applies server-side deletions. Pulled clips are written by saveClips
 * inside one Realm transaction. It then pushes through pushLocalChanges, which sends clips marked
 * added, modified or deleted and, on success, marks them CLEAN or removes them.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRepository
import com.evvorio.android.smooz_app.cache.dao.realm.FolderRepository
import com.evvorio.android.smooz_app.cache.dao.realm.TabRepository
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import com.evvorio.android.smooz_app.data.source.local.model.ShortcutItem
import com.evvorio.android.smooz_app.data.source.remote.ApiClientError
import com.evvorio.android.smooz_app.data.source.remote.ApiResult
import com.evvorio.android.smooz_app.data.source.remote.getException
import com.evvorio.android.smooz_app.data.source.remote.users.ClipObject
import com.evvorio.android.smooz_app.data.source.remote.users.DeletedClipObject
import com.evvorio.android.smooz_app.data.source.remote.users.Page
import com.evvorio.android.smooz_app.data.source.remote.users.UsersService
import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.extensions.toIso8601String
import com.crashlytics.android.Crashlytics
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ClipSyncManager {
    private val api = UsersService()
    private val job = Job()
    /**
     * Each sync runs in this scope on Dispatchers.Default, so sync returns at once and the
     * onSuccess and onFailure callbacks run on a background thread, not the caller's.
     */
    private val scope = CoroutineScope(Dispatchers.Default + job)

    /**
     * The stored sync time is read on the calling thread before launching. The pull runs before
     * the push, and an exception from the pull ends the coroutine, so local changes are then not
     * pushed.
     */
    fun sync(userId: Int, token: String, onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?) {
        val date = AppPreferences.latestUpdateForClips
        scope.launch {
            // Without a previous sync date all clips are fetched, otherwise only the changes since then
            if (date.isNullOrEmpty()) {
                syncMe(token, onSuccess, onFailure)
            } else {
                // The stored text is parsed as UTC with minute precision; text that does not match
                // this pattern makes parse throw a ParseException, which ends the coroutine.
                val since = SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(date)
                syncClips(userId, token, since, onSuccess, onFailure)
            }
            pushLocalChanges(userId, token)
        }
    }

    /**
     * Returns null when the server clip has no page; otherwise returns a new, unmanaged
     * ShortcutItem holding the copied page fields.
     */
    private fun toLocalPage(clipObject: ClipObject): ShortcutItem? {
        return clipObject.page?.let { page ->
            ShortcutItem().apply {
                id = page.id
                title = page.title
                body = page.body
                favicon = page.favicon
                image = page.image
            }
        }
    }

    /**
     * Wraps each tag string in its own new ClipCollection, so duplicate strings yield separate
     * objects; null tags give null.
     */
    private fun toLocalTags(clipObject: ClipObject): List<ClipCollection>? {
        return clipObject.tags?.map {
            ClipCollection().apply {
                tag = it
            }
        }
    }

    /**
     * Full download, used when no sync time is stored; on success the clips are saved and the
     * current time becomes the next sync point.
     */
    private fun syncMe(token: String, onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?) {
        val response = api.fetchMeClips(token)
        when (response) {
            is ApiResult.Success -> {
                // An empty result returns here: nothing is written, no sync time is stored, the
                // next sync does a full download again, and onSuccess is not called.
                if (response.response.clips.isEmpty()) return

                val exceptions: List<Class<out Exception>> = listOf(Exception::class.java)
                val realm = Realm.getDefaultInstance()
                try {
                    // If a caller already holds an open transaction, the writes join it and that
                    // caller commits; only a transaction begun here is committed here.
                    val ownsTransaction = !realm.isInTransaction
                    if (ownsTransaction) realm.beginTransaction()
                    saveClips(
                        BookmarkRepository(realm),
                        TabRepository(realm),
                        FolderRepository(realm),
                        response.response.clips
                    )
                    AppPreferences.latestUpdateForClips = Date().toIso8601String()
                    if (ownsTransaction) realm.commitTransaction()
                } catch (e: Throwable) {
                    // The transaction is only rolled back for exactly the listed exception classes
                    exceptions.forEach {
                        if (!it.isInstance(e)) throw e
                        if (realm.isInTransaction) realm.cancelTransaction()
                    }
                    throw e
                } finally {
                    realm.close()
                }
                onSuccess?.invoke()
            }
            is ApiResult.Failure -> {
                // Only ApiSpecificError failures reach onFailure. Every failure, that one
                // included, is reported to Crashlytics and logged, and no callback runs for the
                // other kinds.
                if (response.error is ApiClientError.ApiSpecificError) {
                    onFailure?.invoke()
                }
                val ex = response.error.getException()
                Crashlytics.logException(ex)
                ex?.printStackTrace()
                Logger.instance.error("Error for sync bookmark")
            }
        }
    }

    /**
     * Incremental pull of the changes since date: new or updated clips are saved and clips the
     * server reports as deleted are removed, all in one transaction. Unlike syncMe, it also runs
     * for an empty change list and stores no new sync time.
     */
    private fun syncClips(userId: Int, token: String, date: Date, onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?) {
        val response = api.fetchClipsSync(userId, token, date)
        when (response) {
            is ApiResult.Success -> {
                val exceptions: List<Class<out Exception>> = listOf(Exception::class.java)
                val realm = Realm.getDefaultInstance()
                try {
                    val ownsTransaction = !realm.isInTransaction
                    if (ownsTransaction) realm.beginTransaction()
                    val bookmarkRepos = BookmarkRepository(realm)
                    saveClips(
                        bookmarkRepos,
                        TabRepository(realm),
                        FolderRepository(realm),
                        response.response.clips
                    )
                    // Deletions run after the saves, so a clip that is both updated and deleted in
                    // the same response ends up removed.
                    deleteClips(bookmarkRepos, response.response.deletedClips)
                    if (ownsTransaction) realm.commitTransaction()
                } catch (e: Throwable) {
                    // The transaction is only rolled back for exactly the listed exception classes
                    exceptions.forEach {
                        if (!it.isInstance(e)) throw e
                        if (realm.isInTransaction) realm.cancelTransaction()
                    }
                    throw e
                } finally {
                    realm.close()
                }
                onSuccess?.invoke()
            }
            is ApiResult.Failure -> {
                if (response.error is ApiClientError.ApiSpecificError) {
                    onFailure?.invoke()
                }
                val ex = response.error.getException()
                Crashlytics.logException(ex)
                ex?.printStackTrace()
                Logger.instance.error("Error for sync bookmark")
            }
        }
    }

    /**
     * Sends every locally changed clip in one request. Added and modified clips go together in the
     * added list, and deleted ones go in a separate list. On failure nothing changes locally, so
     * the same clips are found and sent again on the next sync.
     */
    private fun pushLocalChanges(userId: Int, token: String) {
        val bookmarkRepos = BookmarkRepository()
        val addingClips = bookmarkRepos.findBySyncState(SyncStatus.ADD)
        val modifiedClips = bookmarkRepos.findBySyncState(SyncStatus.MODIFIED)
        val deletingClips = bookmarkRepos.findBySyncState(SyncStatus.DELETE)
        if (addingClips.isEmpty() && deletingClips.isEmpty() && modifiedClips.isEmpty()) return

        val deleted: MutableList<ClipObject> = mutableListOf()
        deletingClips.map { deleted.add(it.toClipObject()) }
        val added: MutableList<ClipObject> = mutableListOf()
        (addingClips + modifiedClips).forEach { clip -> added.add(clip.toClipObject()) }
        val response = api.postClipsSync(userId, token, added, deleted)
        when (response) {
            is ApiResult.Success -> {
                // Once the server accepts the batch, added and modified clips are set to CLEAN in
                // separate transactions, and the deleted ones are then removed from Realm.
                markClean(addingClips)
                markClean(modifiedClips)
                Realm.getDefaultInstance().use { it.executeTransaction { deletingClips.deleteAllFromRealm() } }
            }
            is ApiResult.Failure -> {
                Logger.instance.error("Error for sync remote bookmark")
            }
        }
    }

    /**
     * Each clip is copied out of Realm, and the copy's status is set to CLEAN and written back
     * through saveEntity. All of this happens in one transaction, which joins an open one if there
     * is one.
     */
    private fun markClean(clips: List<Clip>) {
        val exceptions: List<Class<out Exception>> = listOf(Exception::class.java)
        val realm = Realm.getDefaultInstance()
        try {
            val ownsTransaction = !realm.isInTransaction
            if (ownsTransaction) realm.beginTransaction()
            val repos = BookmarkRepository(realm)
            clips.forEach { clip ->
                val cleanClip = repos.copyFromRealm(clip)
                cleanClip.syncStatus = SyncStatus.CLEAN
                repos.saveEntity(cleanClip)
            }
            if (ownsTransaction) realm.commitTransaction()
        } catch (e: Throwable) {
            // The transaction is only rolled back for exactly the listed exception classes
            exceptions.forEach {
                if (!it.isInstance(e)) throw e
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            throw e
        } finally {
            realm.close()
        }
    }

    /**
     * Runs inside the caller's transaction, using its repository. Server entries without an id are
     * dropped, and ids that match no local clip are skipped.
     */
    private fun deleteClips(bookmarkRepository: BookmarkRepository, deleted: List<DeletedClipObject>) {
        if (deleted.isEmpty()) {
            Logger.instance.info("No deletion clips on server.")
            return
        }
        val ids = deleted.mapNotNull {
            it.id
        }
        ids.map {
            val clipModel = bookmarkRepository.findById(it, Clip::class.java)
            clipModel ?.let { clip ->
                clip.tags.size
                // The linked page is removed and the tags unlinked before the clip, while its links
                // can still be read.
                clip.page?.deleteFromRealm()
                clip.tags.clear()
                clip.deleteFromRealm()
            }
        }
    }

    /**
     * Builds an unmanaged Clip for each server object, links its tags and page, and saves it,
     * unless a stored clip with the same id is newer. It must run inside an open Realm transaction
     * because it writes and deletes managed objects.
     */
    private fun saveClips(
        bookmarkRepository: BookmarkRepository,
        tabRepository: TabRepository,
        folderRepository: FolderRepository,
        clipObjects: List<ClipObject>
    ) {
        if (clipObjects.isEmpty()) return

        val clips = clipObjects.map { clipObject ->
            Triple(clipObject.toRealmClip(), toLocalTags(clipObject), toLocalPage(clipObject))
        }

        clips.map { triple ->
            val clip = triple.first
            val tags = triple.second
            val page = triple.third

            // Tags and page are saved and attached before the timestamp check, so they are stored
            // even when the clip itself is skipped below.
            tags?.map { tag ->
                tabRepository.saveEntity(tag)
                clip.tags.add(tag)
            }
            page?.let { page ->
                folderRepository.saveEntity(page)
                clip.page = page
            }

            // The server clip wins when its updatedAt is not earlier than the stored one. Example:
            // with a stored time of 10:00, an incoming 10:05 or 10:00 replaces the clip, while an
            // incoming 09:55 keeps the stored one.
            bookmarkRepository.findById(clip.id, Clip::class.java)?.let { clipModel ->
                if (!clip.updatedAt.before(clipModel.updatedAt)) {
                    // The old page is removed and the old tags unlinked so the replacing clip
                    // doesn't leave them behind.
                    clipModel.page?.deleteFromRealm()
                    clipModel.tags.clear()
                } else {
                    // The labelled return leaves only this lambda, so processing continues with
                    // the next clip.
                    return@map
                }
            }
            bookmarkRepository.saveEntity(clip)
        }
    }

    /**
     * Converts a local clip to the server form. Tags are flattened to their strings, the page is
     * converted by toPage, score is fixed at 0.0, and user and connectedProviders are left null.
     */
    private fun Clip.toClipObject(): ClipObject {
        val page = this.page?.toPage()
        val tags = mutableListOf<String>()
        this.tags.map {
            tags.add(it.tag)
        }
        return ClipObject(
            id = id,
            title = title,
            comment = comment,
            score = 0.0,
            isPublic = isPublic,
            createdAt = createdDate,
            updatedAt = updatedAt,
            uri = url,
            user = null,
            tags = tags,
            connectedProviders = null,
            page = page)
    }

    private fun ShortcutItem.toPage(): Page {
        return Page(
            id,
            title,
            body,
            favicon,
            image
        )
    }
    /**
     * Builds an unmanaged Clip from a server object. A missing comment is stored as empty, and
     * syncStatus CLEAN keeps pushLocalChanges from sending the clip back.
     */
    private fun ClipObject.toRealmClip(): Clip {
        val clip = Clip()
        clip.title = title
        clip.comment = comment ?: ""
        clip.createdDate = createdAt
        clip.updatedAt = updatedAt
        clip.url = uri
        clip.isPublic = isPublic
        clip.syncStatus = SyncStatus.CLEAN
        clip.id = id
        return clip
    }
}
