/*
 * Takes the file name typed in the download dialog and starts downloading the URL given at
 * construction into the public Downloads directory under that name.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import com.afollestad.materialdialogs.MaterialDialog
import android.os.Environment
import com.evvorio.android.smooz_app.util.StorageUtil
import com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager.DownloaderWrapper

class DownloadFileNameListener(private val url: String): MaterialDialog.InputCallback {
    override fun onInput(dialog: MaterialDialog, input: CharSequence) {
        val downloadPath = StorageUtil.getPublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        DownloaderWrapper.downloadFile(url, downloadPath, input.toString())
    }
}
