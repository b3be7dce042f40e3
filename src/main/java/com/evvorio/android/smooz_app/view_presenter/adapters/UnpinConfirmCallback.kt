package com.evvorio.android.smooz_app.view_presenter.adapters

/**
 * Closes the tab through the presenter, then dismisses. Throws if the tab value is null.
 */
internal class UnpinConfirmCallback(val closeAction: TabCloseClickListener) : c.a.a.l.j_2 {
    override fun a(dialog: c.a.a.l, which: c.a.a.c_2) {
        closeAction.presenter.onTabClosed(closeAction.tab.value!!)
        dialog.dismiss()
    }
}
