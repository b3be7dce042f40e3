/*
 * Polls a download's progress on the IO dispatcher, calling setProgress every 500 ms until the
 * holder's shouldUpdateProgress flag turns false or the coroutine is cancelled.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun InProgressDownloadsHolder.bindDataCoroutine(item: DownloadHistory) {
    withContext(Dispatchers.IO) {
        while (shouldUpdateProgress) {
            setProgress(item)
            delay(500)
        }
    }
}
