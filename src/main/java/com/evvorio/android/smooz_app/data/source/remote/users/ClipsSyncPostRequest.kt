/*
 * Describes the authenticated POST that uploads a user's changed and deleted clips to the same
 * sync path that ClipsSyncGetRequest reads. The parameters are JSON-encoded, and each clip list is
 * added only when it has entries.
 */
package com.evvorio.android.smooz_app.data.source.remote.users

import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.data.source.remote.ApiRequest
import com.evvorio.android.smooz_app.data.source.remote.HeaderBuilder
import com.evvorio.android.smooz_app.data.source.remote.ParamsBuilder
import com.evvorio.android.smooz_app.data.source.remote.RequestEncoder
import com.evvorio.android.smooz_app.free.R

class ClipsSyncPostRequest(
    userId: Int,
    private val token: String,
    private val updatedClips: List<ClipObject>?,
    private val deletedClips: List<ClipObject>?
) : ApiRequest {
    override val baseUrl: String = AppContextHolder.context.getString(R.string.base_url)
    override val path: String = "/users/$userId/clips/sync"
    override val method: Method = Method.POST
    override val headers: Map<String, String> get() {
        val headerBuilder = HeaderBuilder()
        headerBuilder.withAuthorization(token)
        headerBuilder.withAcceptJson()
        return headerBuilder.build()
    }
    /**
     * JSON encoding, unlike the URL-encoded GET, because the parameters carry lists of clip
     * objects.
     */
    override val bodyType: RequestEncoder = RequestEncoder.JSON
    override val params: List<Pair<String, Any>>? get() {
            val builder = ParamsBuilder()
            builder.withLanguage()
            // The `== true` check skips both null and empty lists. For example, updatedClips =
            // emptyList() and deletedClips = null leave only the language parameter.
            if (updatedClips?.isNotEmpty() == true) {
                builder.withModifiedClips(updatedClips)
            }
            if (deletedClips?.isNotEmpty() == true) {
                builder.withDeletedClips(deletedClips)
            }
            return builder.build()
        }
    /**
     * Delegates to the ApiRequest default, so the body comes from the params above.
     */
    override val request: Request get() = super<ApiRequest>.request
}
