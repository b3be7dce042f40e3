package com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager

import com.evvorio.android.smooz_app.util.customclasses.NoIconPowerMenuItem
import com.skydoves.powermenu.CustomPowerMenu
import com.skydoves.powermenu.OnMenuItemClickListener

/**
 * A factory that builds a new listener on each call. The listener reaches the activity and menu
 * through this provider.
 */
internal class SelectMenuListenerProvider(val activity: SmoozDownloadActivity, val menu: CustomPowerMenu<*, *>) :
    () -> OnMenuItemClickListener<NoIconPowerMenuItem> {
    override fun invoke(): OnMenuItemClickListener<NoIconPowerMenuItem> {
        return SelectMenuItemListener(this)
    }
}
