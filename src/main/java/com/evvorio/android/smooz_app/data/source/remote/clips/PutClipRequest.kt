/*
 * Describes a PUT of one clip to /clips/{id} for ApiClient, with the same headers, JSON body type
 * and parameters as the PATCH request. The base URL and path are fixed at construction, while
 * headers and params are rebuilt from the token and ClipObject on each read. Comment and tags are
 * added only when non-null; language, score, uri, public and title are always added.
 */
package com.evvorio.android.smooz_app.data.source.remote.clips

import com.github.kittinunf.fuel.core.Method
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.data.source.remote.ApiRequest
import com.evvorio.android.smooz_app.data.source.remote.HeaderBuilder
import com.evvorio.android.smooz_app.data.source.remote.ParamsBuilder
import com.evvorio.android.smooz_app.data.source.remote.RequestEncoder
import com.evvorio.android.smooz_app.free.R

internal class PutClipRequest(
    private val token: String,
    private val clipObject: ClipObject
) : ApiRequest {

    /**
     * Resolved from resources at construction, so the app context in AppContextHolder must be set by
     * then.
     */
    override val baseUrl: String = AppContextHolder.context.getString(R.string.base_url)

    /**
     * Computed once at construction, so a later change to clipObject.id is not reflected here,
     * while params still pick up later field changes.
     */
    override val path: String = "/clips/${clipObject.id}"

    override val method: Method = Method.PUT

    override val headers: Map<String, String>
        get() {
            return HeaderBuilder().apply {
                withAuthorization(token)
                withContentTypeJson()
                withAcceptJson()
            }.build()
        }

    override val bodyType: RequestEncoder
        get() = RequestEncoder.JSON

    override val params: List<Pair<String, Any>>
        get() {
            return ParamsBuilder().apply {
                withLanguage()
                withScore(clipObject.score)
                withUri(clipObject.uri)
                withPublic(clipObject.isPublic)

                clipObject.comment?.let { withComment(it) }
                // Title is added unconditionally, placed between the optional comment and tags.
                withTitle(clipObject.title)
                clipObject.tags?.let {  withTags(it) }

            }.build()
        }
}
