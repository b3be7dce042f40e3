package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.Clip
import kotlin.jvm.internal.Ref

/**
 * Returns null without posting when clipRef holds no clip; tags are sent as their names.
 */
internal suspend fun BookmarkSyncRepository.syncStatusWork(uuid: String, clipRef: Ref.ObjectRef<Clip?>) = clipRef.element?.let {
    val tags = it.items.map { item ->
        item.name
    }
    postClip(
        uuid,
        it.uuid,
        it.title,
        it.mediaUrl,
        it.etag,
        tags,
        it.favorite
    )
}
