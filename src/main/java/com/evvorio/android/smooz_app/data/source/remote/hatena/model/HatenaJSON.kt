package com.evvorio.android.smooz_app.data.source.remote.hatena.model

import kotlinx.serialization.Serializable

/**
 * model for root json node from Hatena API
 */
@Serializable
class HatenaJSON (
        var bookmarks: List<HatenaBookmark>? = null
)
