/*
 * Forwards a click on the bound view to the activity's performAction, passing along the activity
 * it holds.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.customization

import android.view.View

internal class ActionClickListener(private val activity: MenuCustomizationActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        MenuCustomizationActivity.performAction(activity)
    }
}
