/*
 * A no-argument function that hands out a select-menu listener bound to this activity and menu.
 * Each call builds a new listener, which reads both back through this provider.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager

import com.evvorio.android.smooz_app.util.customclasses.IconLabel
import com.skydoves.powermenu.CustomPowerMenu
import com.skydoves.powermenu.OnMenuItemClickListener

internal class SelectMenuListenerProvider(val activity: SmoozDownloadActivity, val menu: CustomPowerMenu<*, *>) :
    () -> OnMenuItemClickListener<IconLabel> {
    override fun invoke(): OnMenuItemClickListener<IconLabel> {
        return SelectMenuItemListener(this)
    }
}
