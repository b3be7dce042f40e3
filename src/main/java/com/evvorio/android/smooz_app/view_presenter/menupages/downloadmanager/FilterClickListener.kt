/*
 * Click handler that opens the filter power menu at the filter section.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager

import android.view.View
import android.widget.LinearLayout
import com.evvorio.android.smooz_app.ViewIds
import com.skydoves.powermenu.CustomPowerMenu

/**
 * Manages the opening of the filters for the downloads.
 */
class FilterClickListener(private val activity: SmoozDownloadActivity, private val menu: CustomPowerMenu<*, *>) : View.OnClickListener {

    override fun onClick(view: View?) {
        // A negative y offset equal to the section's height moves the dropdown up from below the
        // anchor so it covers the section itself.
        menu.showAsDropDown(activity.findViewById(ViewIds.filterDownloadSection), 0, -activity.findViewById<LinearLayout>(ViewIds.filterDownloadSection).height)
    }
}
