package com.evvorio.android.smooz_app.data.source.remote.smooz_point.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *スムーズポイントアプリに検索を通知する際のリクエストボディのデータクラスです。
 */
@Serializable
data class PostSearchParams(
    @SerialName("search_uuid")
    val searchUUID: String,

    @SerialName("search_query")
    val searchQuery: String,

    @SerialName("is_premium_user")
    val isPremiumUser: Int,

    @SerialName("searched_at")
    var searchedAtString: String? = null,

    @SerialName("judgement_result")
    var judgementResult: Int? = null,

    @SerialName("is_meaningfull")
    var isMeaningful: Int,
)
