package com.evvorio.android.smooz_app.view_presenter.tabparent

import com.evvorio.android.smooz_app.migration.DataUsageTracker

// Coroutine body run before the data-saving figures are recorded (SmoozWebViewClient.saveDataSizeIfNeeded)
// or shown (DataSavingFragment): the monthly figures start again in a new month.
internal val updateDataSavingCoroutine: suspend (Any?) -> Unit = {
    DataUsageTracker().checkMonthChange()
}
