package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import java.util.Date

/**
 * Edits a clip's comment and title, its url if one is given, and its tags, and stamps updatedAt,
 * all inside update(uuid).
 */
internal suspend fun BookmarkSyncRepository.updateClipAction(uuid: String, id: String, comment: String, title: String, tags: List<String>?, url: String? = null) {
    update(uuid) { bookmarkDao, tagDao ->
        val clip = bookmarkDao.findById(id, Clip::class.java)
        clip?.comment = comment
        clip?.title = title
        url?.let { clip?.url = it }
        clip?.updatedAt = Date()
        // Only CLEAN clips become MODIFIED; other statuses, such as ADD, are left unchanged.
        if (clip?.syncStatus == SyncStatus.CLEAN) {
            clip.syncStatus = SyncStatus.MODIFIED
        }
        // Tags are always cleared first, so passing null for tags leaves the clip with no tags.
        clip?.tags?.clear()
        if (tags != null) {
            // Tags are stored even when the clip itself is not found.
            for (tag in tags) {
                val tabItem = tagDao.copyToRealmOrUpdate(ClipCollection(tag))
                clip?.tags?.add(tabItem)
            }
        }
        // The block returns the clip, which is null when the id was not found.
        clip
    }
}
