package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.Clip
import kotlin.jvm.internal.Ref

/**
 * Posts the clip held in the reference, with its tags reduced to their tag strings, and returns
 * null when the reference holds no clip.
 */
internal suspend fun BookmarkSyncRepository.syncStatusWork(uuid: String, clipRef: Ref.ObjectRef<Clip?>) = clipRef.element?.let {
    val tags = it.tags.map { item ->
        item.tag
    }
    postClip(
        uuid,
        it.id,
        it.title,
        it.url,
        it.etag,
        tags,
        it.isPublic
    )
}
