package com.evvorio.android.smooz_app.data.source.remote.server_page_load

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 暗号化したページ読み込み情報
 */
@Serializable
data class PageLoadEncryptedParams(
    @SerialName("encrypted_data")
    val encryptedData: String
)
