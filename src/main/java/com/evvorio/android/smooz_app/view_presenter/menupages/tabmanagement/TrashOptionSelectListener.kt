/*
 * Handles a chosen trash dialog item: it logs the item to analytics, runs the matching presenter
 * clear call, then refreshes the pager adapter.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent

internal class TrashOptionSelectListener(private val parent: TrashButtonListener) :
    MaterialDialog.ListCallback {

	override fun onSelection(
			dialog: MaterialDialog,
			view: View,
			which: Int,
			text: CharSequence
	) {
		// The type value is the displayed item text, not its index.
		AnalyticsEvent.TAB_MANAGER_CLOSE_ALL.track(mapOf("type" to text.toString()))

		// Matches the tapped text against localized strings; unmatched text clears nothing, but
		// notifyDataSetChanged() still runs.
		when(text) {
			// Each branch compares the text with getString at selection time, so the array items
			// must use exactly these strings.
			parent.activity.getString(R.string.delete_all_closed_tabs) -> {
				parent.activity.mPresenter.clearClosedTabs()
			}
			parent.activity.getString(R.string.delete_all_open_tabs) -> {
				parent.activity.mPresenter.clearOpenTabs()
			}
			parent.activity.getString(R.string.delete_all_tabs) -> {
				parent.activity.mPresenter.clearAllTabs()
			}
		}

		// Runs after every selection, so the pages are rebuilt to show the cleared tabs.
		parent.activity.tabManagementPageAdapter.notifyDataSetChanged()
	}
}
