/*
 * Picks a download list item's icon from its file type. Videos and images load a thumbnail through
 * DownloaderWrapper, and the other types get a fixed drawable.
 */
package com.evvorio.android.smooz_app.util.customclasses

import android.view.View
import android.widget.ImageView
import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager.DownloaderWrapper

fun setDownloadItemIcon(icon: ImageView?, playIcon: View?, downloadItem: DownloadHistory) {
    // A fileType that matches none of the six values leaves both views unchanged.
    when (downloadItem.fileType) {
        DownloadHistory.Companion.FileType.Videos.value -> {
            DownloaderWrapper.loadThumbnail(downloadItem, icon)
            // Only videos make the play overlay visible. Nothing here hides it, so a reused view
            // keeps it unless the caller resets it.
            playIcon?.visibility = View.VISIBLE
        }
        DownloadHistory.Companion.FileType.Pages.value -> icon?.setImageResource(R.drawable.ic_icon_page)
        DownloadHistory.Companion.FileType.Audio.value -> icon?.setImageResource(R.drawable.ic_icon_music)
        DownloadHistory.Companion.FileType.Document.value -> icon?.setImageResource(R.drawable.ic_icon_document)
        DownloadHistory.Companion.FileType.Other.value -> icon?.setImageResource(R.drawable.ic_icon_other)
        DownloadHistory.Companion.FileType.Image.value -> DownloaderWrapper.loadThumbnail(downloadItem, icon)
    }
}
