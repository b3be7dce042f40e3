/*
 * Realm object that records one download: file name and path, source url, bytes downloaded against
 * total size, and creation time. Status and file type are stored as plain strings taken from the
 * rawValue of the nested enums, and each rawValue equals its constant's name.
 */
package com.evvorio.android.smooz_app.data.source.local.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class DownloadHistory(
        @PrimaryKey var id: String = "-1",
        var fileName: String = "",
        var filePath: String = "",
        var downloadStatus: String = DownloadState.InProgress.rawValue,
        var fileType: String = FileType.Other.rawValue,
        var progressInBytes: Long = 0L,
        var fileSizeInBytes: Long = 0L,
        var url: String = "",
        var createdAt: Date = Date()) :
        RealmObject() {

    companion object {
        enum class DownloadState(val rawValue: String) {
            Completed("Completed"),
            Cancelled("Cancelled"),
            InProgress("InProgress"),
            Paused("Paused");

            val value: String get() = rawValue
        }

        enum class FileType(val rawValue: String) {
            Pages("Pages"),
            Videos("Videos"),
            Audio("Audio"),
            Image("Image"),
            Document("Document"),
            Other("Other");

            val value: String get() = rawValue
        }
    }
}
