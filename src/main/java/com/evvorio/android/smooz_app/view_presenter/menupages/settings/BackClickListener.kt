/*
 * Makes a view act as the settings screen's back button by forwarding clicks to the activity's
 * onBackPressed.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings

import android.view.View

class BackClickListener(private val activity: SettingsActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
