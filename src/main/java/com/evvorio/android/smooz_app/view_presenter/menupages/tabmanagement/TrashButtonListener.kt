package com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement

import android.view.View
import c.a.a.l
import com.evvorio.android.smooz_app.free.R

/**
 * Click listener to select deletion method.
 */
internal class TrashButtonListener(val activity: TabManagementActivity) : View.OnClickListener {

	override fun onClick(view: View) {

		val builder = l.a_2(activity)
		builder.g(R.string.tab_management_trash_title)
		// Read at click time, so the options follow the last selected page.
		builder.c(activity.trashListResId)
		builder.a(TrashOptionSelectListener(this))
		builder.c()
	}
}
