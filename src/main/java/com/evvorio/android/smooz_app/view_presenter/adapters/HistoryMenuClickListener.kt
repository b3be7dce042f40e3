/*
 * Handles a choice from a quick-access item's popup menu. The remove entry deletes the host's item
 * through the browser fragment's search presenter, and any other entry opens AddQuickAccess with
 * the item's id. Exceptions are logged to Crashlytics.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.content.Intent
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.customclasses.IconLabel
import com.evvorio.android.smooz_app.view_presenter.quickaccess.addquickaccess.AddQuickAccess
import com.crashlytics.android.Crashlytics
import com.skydoves.powermenu.OnMenuItemClickListener

internal class HistoryMenuClickListener<T>(
    private val host: QuickAccessHolder,
    private val activityProvider: androidx.fragment.app.Fragment
) : OnMenuItemClickListener<IconLabel> {
    override fun onItemClick(position: Int, item: IconLabel) {
        try {
            // The choice is made by comparing localized label text, so the menu's remove entry
            // must use exactly this string resource.
            val isRemove = item.label == activityProvider.getString(R.string.remove_item)
            if (isRemove) {
                host.getBrowserFragment().mSearchViewPresenter.deleteQableItem(host.quickAccessItem?.title, host.quickAccessItem?.url)
            } else {
                val intent = Intent(activityProvider.activity, AddQuickAccess::class.java)
                intent.putExtra("current_item_title", host.quickAccessItem?.id)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                activityProvider.activity?.startActivity(intent)
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
            e.printStackTrace()
        }
        // Dismissal sits outside the try, so the menu closes even when the chosen action throws.
        host.powerMenu.dismiss()
    }
}
