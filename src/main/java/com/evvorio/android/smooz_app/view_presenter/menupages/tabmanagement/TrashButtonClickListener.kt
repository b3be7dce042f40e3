/*
 * Forwards every click to the activity's processIntent with a null argument and ignores the view.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement

import android.view.View

internal class TrashButtonClickListener(private val activity: TabManagementActivity) : View.OnClickListener {

	override fun onClick(view: View?) {
		activity.processIntent(null)
	}
}
