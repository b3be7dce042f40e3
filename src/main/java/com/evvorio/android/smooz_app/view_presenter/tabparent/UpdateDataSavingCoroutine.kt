package com.evvorio.android.smooz_app.view_presenter.tabparent

import com.evvorio.android.smooz_app.domain.DataSavingUpdater

// Coroutine body launched by ParentFragment.updateDataSavingIfNewMonth.
private val updateDataSavingCoroutine: suspend (Any?) -> Unit = {
    DataSavingUpdater().update()
}
