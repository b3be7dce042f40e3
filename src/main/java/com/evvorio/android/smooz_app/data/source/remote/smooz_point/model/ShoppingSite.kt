/*
 * One shopping site decoded by kotlinx.serialization from snake_case JSON keys.
 */
package com.evvorio.android.smooz_app.data.source.remote.smooz_point.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nullable fields accept JSON null, while non-null fields have no defaults, so their keys are
 * required. Only url is a var, so it can be reassigned after decoding.
 */
@Serializable
data class ShoppingSite(
    @SerialName("site_id") val siteId: Int,
    @SerialName("asp_id") val aspId: Int?,
    @SerialName("category_id") val categoryId: Int?,
    @SerialName("title") val title: String,
    @SerialName("url") var url: String,
    @SerialName("favicon_url") val faviconUrl: String,
    @SerialName("point_rate") val pointRate: Double,
    @SerialName("priority") val priority: Int,
    @SerialName("popup_note") val popupNote: String?,
    @SerialName("logo_url") val logoUrl: String?
)
