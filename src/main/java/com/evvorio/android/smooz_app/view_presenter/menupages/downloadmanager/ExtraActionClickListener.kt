package com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager

import android.view.View
import android.widget.ImageView
import com.evvorio.android.smooz_app.ViewIds
import com.skydoves.powermenu.CustomPowerMenu

/**
 * Provides menu of extra actions for the user to act on their downloads.
 */
class ExtraActionClickListener(private val activity: SmoozDownloadActivity, private val menu: CustomPowerMenu<*, *>) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Anchored on the extra-action icon with zero offsets; the clicked view is ignored.
        menu.showAsDropDown(activity.findViewById<ImageView>(ViewIds.extraAction), 0, 0)
    }
}
