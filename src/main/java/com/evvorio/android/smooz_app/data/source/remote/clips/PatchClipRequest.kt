/*
 * Describes a PATCH of one clip to /clips/{id} for ApiClient. The base URL and path are fixed when
 * the object is built. Headers and params are rebuilt from the token and ClipObject on every read.
 * Params always include language, score, uri, title and public, and add comment and tags only when
 * they are non-null, so null fields are left out of the JSON body.
 */
package com.evvorio.android.smooz_app.data.source.remote.clips

import com.github.kittinunf.fuel.core.Method
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.data.source.remote.ApiRequest
import com.evvorio.android.smooz_app.data.source.remote.HeaderBuilder
import com.evvorio.android.smooz_app.data.source.remote.ParamsBuilder
import com.evvorio.android.smooz_app.data.source.remote.RequestEncoder
import com.evvorio.android.smooz_app.free.R

internal class PatchClipRequest(
    private val token: String,
    private val clipObject: ClipObject
) : ApiRequest {

    /**
     * Read from app resources when the request is built, so AppContextHolder must already hold an app
     * context.
     */
    override val baseUrl: String = AppContextHolder.context.getString(R.string.base_url)

    /**
     * Computed once at construction, so a later change to clipObject.id does not move the path,
     * even though params read the current field values each time.
     */
    override val path: String = "/clips/${clipObject.id}"

    override val method: Method = Method.PATCH

    /**
     * A new header map is built on each read, always with the token given at construction.
     */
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
                withTitle(clipObject.title)
                withPublic(clipObject.isPublic)

                clipObject.comment?.let { withComment(it) }
                clipObject.tags?.let {  withTags(it) }

            }.build()
        }
}
