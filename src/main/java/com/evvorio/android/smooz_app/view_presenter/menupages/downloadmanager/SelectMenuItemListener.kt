package com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager

import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.customclasses.NoIconPowerMenuItem
import com.skydoves.powermenu.OnMenuItemClickListener

@Suppress("DEPRECATION")
internal class SelectMenuItemListener(private val provider: SelectMenuListenerProvider) :
    OnMenuItemClickListener<NoIconPowerMenuItem> {
    /**
     * Only the select item opens multi-select mode. The menu call below runs for every tapped
     * item.
     */
    override fun onItemClick(position: Int, item: NoIconPowerMenuItem) {
        if (item.title == provider.activity.getString(R.string.select))
            SmoozDownloadActivity.Companion.callShowMultiSelect(provider.activity)
        provider.menu.dismiss()
    }
}
