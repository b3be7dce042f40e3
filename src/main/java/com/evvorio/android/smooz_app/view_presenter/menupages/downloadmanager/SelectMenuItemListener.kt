/*
 * Reacts to a tap in the download page's select menu. Only the item whose label equals the
 * localized select string opens multi-select, but every tap closes the menu.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager

import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.customclasses.IconLabel
import com.skydoves.powermenu.OnMenuItemClickListener

@Suppress("DEPRECATION")
internal class SelectMenuItemListener(private val provider: SelectMenuListenerProvider) :
    OnMenuItemClickListener<IconLabel> {
    override fun onItemClick(position: Int, item: IconLabel) {
        if (item.label == provider.activity.getString(R.string.select))
            SmoozDownloadActivity.Companion.callShowMultiSelect(provider.activity)
        provider.menu.dismiss()
    }
}
