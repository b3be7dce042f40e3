package com.evvorio.android.smooz_app.view_presenter.webview

import android.os.Environment
import com.evvorio.android.smooz_app.util.StorageUtil
import com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager.DownloaderWrapper

/**
 * Downloads url into the public Downloads directory, named with the text the user entered.
 */
class DownloadFileNameListener(private val url: String): c.a.a.l.d_2 {
    override fun a(dialog: c.a.a.l, input: CharSequence) {
        val downloadPath = StorageUtil.getPublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        DownloaderWrapper.downloadFile(url, downloadPath, input.toString())
    }
}
