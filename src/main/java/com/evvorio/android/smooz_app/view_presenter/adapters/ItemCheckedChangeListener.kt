/*
 * Keeps the activity's delete list in step with one row's checkbox. Checking adds the download's
 * id and unchecking removes it, so the list mirrors the checked rows.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.widget.CompoundButton
import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory

internal class ItemCheckedChangeListener(
    private val owner: InProgressDownloadsHolder,
    private val item: DownloadHistory,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            owner.downloadActivity.addToDeleteList(item.id)
        } else {
            owner.downloadActivity.removeFromDeleteList(item.id)
        }
    }
}
