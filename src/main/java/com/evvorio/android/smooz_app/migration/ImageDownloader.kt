/*
 * Takes the MIME type and the payload straight out of the data URL, writes the decoded bytes to a
 * new file named by the time, and returns that file. It returns null when the storage check fails.
 */
package com.evvorio.android.smooz_app.migration

import android.app.Activity
import android.media.MediaScannerConnection
import android.os.Environment
import android.util.Base64
import android.webkit.MimeTypeMap
import com.evvorio.android.smooz_app.util.PermissionUtil
import com.evvorio.android.smooz_app.util.StorageUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Saves an image a page hands over as a base64 data URL (data:image/png;base64,...) into the
 * public Downloads folder and has the media scanner index it. Without the storage permission the
 * prompt is started and nothing is saved.
 */
class ImageDownloader {
    fun downloadImage(activity: Activity, url: String, pageUrl: String?): File? {
        if (!PermissionUtil.checkStoragePermission(activity)) return null
        val mimeType = url.substringAfter("data:").substringBefore(";")
        // For example, data:image/gif;base64,... gives image/gif and the extension gif. A type
        // that MimeTypeMap does not know falls back to png.
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "png"
        val timestamp = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(Date())
        val file = File(StorageUtil.getPublicDirectory(Environment.DIRECTORY_DOWNLOADS), "image-$timestamp.$extension")
        // The bytes are decoded before the file is opened. Bad base64 therefore throws
        // IllegalArgumentException to the caller and writes nothing.
        file.writeBytes(Base64.decode(url.substringAfter("base64,"), Base64.DEFAULT))
        // With a null callback, the scan's completion is not reported; the file is returned before
        // indexing finishes.
        MediaScannerConnection.scanFile(activity, arrayOf(file.path), arrayOf(mimeType), null)
        return file
    }
}
