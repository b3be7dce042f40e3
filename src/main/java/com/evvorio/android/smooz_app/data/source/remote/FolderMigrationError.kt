package com.evvorio.android.smooz_app.data.source.remote

import com.squareup.moshi.JsonClass

/**
 * The error body the backend sends when a request fails (read by FolderMigrationErrorJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class FolderMigrationError(
    val folderMigrationStatus: Int?
) : ApiResponse
