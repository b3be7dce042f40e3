/*
 * Makes a clicked view act like the back button by calling onBackPressed on the held activity.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.customization

import android.view.View

internal class BackPressClickListener(private val activity: MenuCustomizationActivity)
    : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onBackPressed()
    }
}
