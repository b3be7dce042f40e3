/*
 * Keeps the activity's trash option list in step with the selected pager page and ignores all
 * scroll callbacks.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement

import androidx.viewpager.widget.ViewPager
import com.evvorio.android.smooz_app.free.R

class TabPagerChangeListener(private val activity: TabManagementActivity) : ViewPager.OnPageChangeListener {

	override fun onPageScrollStateChanged(value: Int) = Unit

	override fun onPageScrolled(
			position: Int,
			positionOffset: Float,
			positionOffsetPixels: Int
	) = Unit

	override fun onPageSelected(page: Int) {
		// Page 0 picks the open tab options; any other index, such as 1, picks the closed tab
		// options.
		activity.trashListResId = if (page == 0) {
			R.array.open_tab_trash_priority
		} else {
			R.array.closed_tab_trash_priority
		}
	}
}
