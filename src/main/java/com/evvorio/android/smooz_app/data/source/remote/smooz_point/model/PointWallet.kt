package com.evvorio.android.smooz_app.data.source.remote.smooz_point.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * スムーズポイントのユーザのポイントデータのクラスです。
 */
@Serializable
data class PointWallet(
    @SerialName("user_id")
    val userId: Int,

    @SerialName("instant_point")
    val instantPoint: Int,

    @SerialName("unconfirmed_point")
    val unconfirmedPoint: Int,

    @SerialName("confirmed_point")
    val confirmedPoint: Int,

    @SerialName("search_count")
    val searchCount: Int,

    @SerialName("created_at")
    val createdAtString: String,

    @SerialName("updated_at")
    val updatedAtString: String,

)
