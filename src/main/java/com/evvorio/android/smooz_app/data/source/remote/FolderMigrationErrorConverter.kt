/*
 * Parses a response body into FolderMigrationError with a default Moshi adapter, building a new
 * Moshi instance on every call, and returns null when Moshi yields null.
 */
package com.evvorio.android.smooz_app.data.source.remote

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.squareup.moshi.Moshi

class FolderMigrationErrorConverter : ResponseDeserializable<FolderMigrationError> {
    override fun deserialize(
        content: String
    ): FolderMigrationError? {
        return Moshi.Builder()
                .build()
                .adapter(FolderMigrationError::class.java)
                .fromJson(content)
    }

}
