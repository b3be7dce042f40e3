package com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent

/**
 * Callback for rearranging opened tabs by dragging.
 */
class TabDragCallback(private val owner: TabManagementActivity.OpenedTabsFragment) : ItemTouchHelper.Callback() {

	// Row where the drag started and the row it is currently over.
	// They are recorded in `onMove` and written to the database in `clearView` when the drag ends.
	private var fromPosition: Int? = null
	private var toPosition: Int? = null

	override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) = ItemTouchHelper.Callback.makeFlag(2, 3)
	override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

	override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
		super.clearView(recyclerView, viewHolder)

		val fromPosition = this.fromPosition
		val toPosition = this.toPosition

		// A drag with no accepted move leaves both positions null, so nothing is written and only
		// the state is reset.
		if (fromPosition == null || toPosition == null) {
			this.toPosition = null
			this.fromPosition = null
			return
		}

		// Indices below pinnedSize are pinned rows. With 2 pinned tabs, a drag from 3 to 5 saves
		// position 5, but one from 1 to 3 saves nothing.
		val pinnedSize = owner.pinnedTabList.size

		// When moving from an unpinned tab to an unpinned tab.
		if (pinnedSize <= fromPosition && pinnedSize <= toPosition) {

			// Perform database changes.
			owner.mPresenter.moveTab(owner.openedTabsList[fromPosition]?.id, toPosition)

			AnalyticsEvent.TAB_MANAGER_REARRANGED_TAB.track()
		}
		// When moving between a pinned and an unpinned tab, don't move.
		else if (!(fromPosition < pinnedSize && toPosition < pinnedSize)) {
			// Do nothing
		}
		// When moving from a pinned tab to a pinned tab.
		else {
			owner.mPresenter.moveTab(owner.openedTabsList[fromPosition]?.id, toPosition)

			AnalyticsEvent.TAB_MANAGER_REARRANGED_TAB.track()
		}

		this.fromPosition = null
		this.toPosition = null
  }

	// Rows are only moved within the pinned section or within the unpinned section.
	override fun onMove(
			recyclerView: RecyclerView,
			viewHolder: RecyclerView.ViewHolder,
			target: RecyclerView.ViewHolder
	): Boolean {
		// Rows whose getItemViewType() values differ are never swapped.
		if (viewHolder.getItemViewType() != target.getItemViewType()) { return false }

		// The start row is kept from the first move of a drag, while the target updates on every
		// step.
		if (fromPosition == null) {
			fromPosition = viewHolder.getAdapterPosition()
		}
		toPosition = target.getAdapterPosition()

		val fromPosition = this.fromPosition!!
		val toPosition = this.toPosition!!
		val total = owner.pinnedTabList.size

		when {
			// Both rows are unpinned.
			total <= fromPosition && total <= toPosition -> {
				owner.openedTabsAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition())
			}

			// From a pinned row to an unpinned row.
			fromPosition < total && total <= toPosition -> {
				//  Do nothing
			}

			// From an unpinned row to a pinned row.
			toPosition < total && total <= fromPosition -> {
				//  Do nothing
			}

			else -> {
				owner.openedTabsAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition())
			}
		}

		// Returns true even when a move across the pinned boundary leaves the rows in place.
		return true
	}
}
