/*
 * Listens for media scan completion and does nothing, so every scan result is ignored.
 */
package com.evvorio.android.smooz_app.view_presenter

import android.media.MediaScannerConnection
import android.net.Uri

internal object EmptyScanListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
    }
}
