/*
 * Handles the close button on a tab row according to the tab's status code. An opened tab is
 * closed through the adapter at the holder's current position, and a close event is tracked. A
 * pinned tab instead shows a confirmation dialog and is unpinned only on the positive button. Any
 * other status, or a pinned tab with no activity, does nothing.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.data.source.local.model.Tab
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.view_presenter.adapter.TabListAdapter

internal class TabCloseClickListener(
    val owner: TabViewHolder,
    val tab: Tab,
    val presenter: TabListAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (tab.code == Tab.TabStatus.Opened.code) {
            presenter.closeTabAt(owner.adapterPosition)
            AnalyticsEvent.TAB_MANAGER_CLOSE_TAB.track()
        } else if (tab.code == Tab.TabStatus.Pinned.code && owner.activity != null) {
            val builder = MaterialDialog.Builder(owner.activity!!)
            with(builder) {
                title(R.string.menu_tab_management)
                content(R.string.would_you_like_to_unpin)
                positiveText(R.string.agree)
                negativeText(R.string.disagree_cancel)
                onPositive(UnpinConfirmCallback(this@TabCloseClickListener))
                onNeutral(DismissDialogListener)
                onNegative(DismissDialogOtherListener)
                // onAny dismisses after every button press, including negative, on top of the
                // per-button callbacks.
                onAny(DismissDialogAltListener)
            }
            builder.show()
        }
    }
}
