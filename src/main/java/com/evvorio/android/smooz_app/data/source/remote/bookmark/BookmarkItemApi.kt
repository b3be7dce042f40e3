/*
 * Declares the Retrofit endpoints that send bookmark and folder changes to the server. Each one is
 * a suspend call that takes an Authorization header value and a request body serialized from a
 * params model. The create and update calls return decoded response objects, and the move and
 * delete calls return nothing. Paths are relative, so they resolve against the base URL of the
 * Retrofit instance that builds this interface.
 */
package com.evvorio.android.smooz_app.data.source.remote.bookmark

import com.evvorio.android.smooz_app.data.source.remote.bookmark.model.CreateAllLocalBookmarkItemsParams
import com.evvorio.android.smooz_app.data.source.remote.bookmark.model.CreateAllLocalBookmarkItemsResponse
import com.evvorio.android.smooz_app.data.source.remote.bookmark.model.CreateBookmarkFolderParams
import com.evvorio.android.smooz_app.data.source.remote.bookmark.model.CreateBookmarkFolderResponse
import com.evvorio.android.smooz_app.data.source.remote.bookmark.model.CreateBookmarkParams
import com.evvorio.android.smooz_app.data.source.remote.bookmark.model.CreateBookmarkResponse
import com.evvorio.android.smooz_app.data.source.remote.bookmark.model.DeleteBookmarkParams
import com.evvorio.android.smooz_app.data.source.remote.bookmark.model.SyncBookmarkItemsParams
import com.evvorio.android.smooz_app.data.source.remote.bookmark.model.SyncBookmarkItemsResponse
import com.evvorio.android.smooz_app.data.source.remote.bookmark.model.UpdateBookmarkFolderParams
import com.evvorio.android.smooz_app.data.source.remote.bookmark.model.UpdateBookmarkItemOrderParams
import com.evvorio.android.smooz_app.data.source.remote.bookmark.model.UpdateBookmarkItemOrderResponse
import com.evvorio.android.smooz_app.data.source.remote.bookmark.model.UpdateBookmarkItemParentParams
import com.evvorio.android.smooz_app.data.source.remote.bookmark.model.UpdateBookmarkParams
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST

interface BookmarkItemApi {
    /**
     * Uploads all local bookmarks and folders in one request, and the reply carries only a
     * message.
     */
    @POST("bookmark/multiple")
    suspend fun postCreateAllLocalBookmarkItems(
        @Header("Authorization") token: String,
        @Body createAllBookmarkItemsParams: CreateAllLocalBookmarkItemsParams
    ): CreateAllLocalBookmarkItemsResponse

    /**
     * Sends a diff of bookmark items and decodes the server's reply as SyncBookmarkItemsResponse.
     */
    @POST("sync_diff")
    suspend fun postSyncBookmarkItems(
        @Header("Authorization") token: String,
        @Body syncMultipleBookmarkItemsParams: SyncBookmarkItemsParams
    ): SyncBookmarkItemsResponse

    @POST("bookmark")
    suspend fun postCreateBookmark(
        @Header("Authorization") token: String,
        @Body createBookmarkParams: CreateBookmarkParams
    ): CreateBookmarkResponse

    /**
     * Updates an existing bookmark, and the reply is decoded with the same type that the create
     * call uses.
     */
    @PATCH("bookmark")
    suspend fun patchBookmark(
        @Header("Authorization") token: String,
        @Body updateBookmarkParams: UpdateBookmarkParams
    ): CreateBookmarkResponse

    @POST("folder")
    suspend fun postCreateBookmarkFolder(
        @Header("Authorization") token: String,
        @Body createBookmarkFolderParams: CreateBookmarkFolderParams
    ): CreateBookmarkFolderResponse

    /**
     * Updates a folder, and the reply reuses the response type of folder creation.
     */
    @PATCH("folder")
    suspend fun patchBookmarkFolder(
        @Header("Authorization") token: String,
        @Body updateBookmarkFolderParams: UpdateBookmarkFolderParams
    ): CreateBookmarkFolderResponse

    @PATCH("sort_items")
    suspend fun patchBookmarkItemOrder(
        @Header("Authorization") token: String,
        @Body updateBookmarkItemOrderParams: UpdateBookmarkItemOrderParams
    ): UpdateBookmarkItemOrderResponse

    /**
     * With no declared return type, the response body is discarded, and only a failed status shows
     * up, as an exception.
     */
    @PATCH("move_items")
    suspend fun patchBookmarkItemParent(
        @Header("Authorization") token: String,
        @Body updateBookmarkItemParentParams: UpdateBookmarkItemParentParams
    )

    @HTTP(method = "DELETE", path = "delete_items", hasBody = true)
    suspend fun deleteBookmarkItems(
        @Header("Authorization") token: String,
        @Body deleteBookmarkParams: DeleteBookmarkParams
    )
}
