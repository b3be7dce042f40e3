package com.evvorio.android.smooz_app.view_presenter.adapters

/**
 * Removes the tab without dismissing the dialog. Throws if the tab value is null.
 */
internal class CloseTabConfirmCallback(val holder: TabLongClickListener) : c.a.a.l.j_2 {
    override fun a(dialog: c.a.a.l, which: c.a.a.c_2) {
        holder.adapter.removeTab(holder.tab.value!!)
    }
}
