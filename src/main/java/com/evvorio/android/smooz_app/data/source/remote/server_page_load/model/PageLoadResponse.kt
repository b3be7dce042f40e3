/*
 * Deserialized page-load reply: the JSON "result" field decodes into PageLoadParams, exposed here
 * as insertedData.
 */
package com.evvorio.android.smooz_app.data.source.remote.server_page_load.model

import com.evvorio.android.smooz_app.data.source.remote.server_page_load.PageLoadParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PageLoadResponse(
    @SerialName("result")
    val insertedData: PageLoadParams
)
