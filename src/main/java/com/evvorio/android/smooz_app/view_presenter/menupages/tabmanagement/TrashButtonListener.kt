/*
 * Opens a titled dialog that lists the trash options currently set on the activity, and hands the
 * chosen item to TrashOptionSelectListener.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.free.R

/**
 * Click listener to select deletion method.
 */
internal class TrashButtonListener(val activity: TabManagementActivity) : View.OnClickListener {

	override fun onClick(view: View) {

		val builder = MaterialDialog.Builder(activity)
		builder.title(R.string.tab_management_trash_title)
		// Reads trashListResId at click time, so the list follows the page most recently selected
		// in the pager.
		builder.items(activity.trashListResId)
		builder.itemsCallback(TrashOptionSelectListener(this))
		builder.show()
	}
}
