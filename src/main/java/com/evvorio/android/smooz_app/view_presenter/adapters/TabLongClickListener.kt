/*
 * On a long press, offers a pin dialog for an opened tab that is not the start page, or an unpin
 * dialog for a pinned tab. Any other case, or a holder without an activity, shows nothing. The
 * listener passes itself to the confirm callbacks, which read its tab, holder and adapter fields
 * when the user agrees.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.data.source.local.model.Tab
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.adapter.TabListAdapter

internal class TabLongClickListener(
    val holder: TabViewHolder,
    val tab: Tab,
    val adapter: TabListAdapter
) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        // An opened start-page tab fails this check and is not Pinned either, so it gets no dialog
        // at all.
        if (tab.status == Tab.TabStatus.Opened.value && tab.url != "http://start-page.example/") {
            holder.activity?.let { activity ->
                MaterialDialog.Builder(activity)
                    .title(R.string.menu_tab_management)
                    .content(R.string.would_you_like_to_pin)
                    .positiveText(R.string.agree)
                    .negativeText(R.string.disagree_cancel)
                    .onPositive(CloseTabConfirmCallback(this))
                    .onNeutral(NoOpDialogListener)
                    .onNegative(NoOpDialogAltListener)
                    .onAny(PinDialogNoOpCallback)
                    .show()
            }
        } else if (tab.status == Tab.TabStatus.Pinned.value) {
            holder.activity?.let { activity ->
                MaterialDialog.Builder(activity)
                    .title(R.string.menu_tab_management)
                    .content(R.string.would_you_like_to_unpin)
                    .positiveText(R.string.agree)
                    .negativeText(R.string.disagree_cancel)
                    .onPositive(UnpinConfirmCallback2(this))
                    .onNeutral(UnpinPositiveNoOpCallback)
                    .onNegative(UnpinNegativeNoOpCallback)
                    .onAny(UnpinDialogNoOpCallback)
                    .show()
            }
        }
        // The long press is never reported as handled, so the framework treats it as unconsumed.
        return false
    }
}
